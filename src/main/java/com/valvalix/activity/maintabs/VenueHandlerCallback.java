/*
 * Item-click listener that passes only the tapped position to IndexActivity.openProfile, which
 * picks the person; the clicked view and row id are ignored.
 */
package com.valvalix.activity.maintabs;

import android.view.View;
import android.widget.AdapterView;

/**
 * A person in the nearby-people grid opens that person's profile.
 */
class VenueHandlerCallback implements AdapterView.OnItemClickListener {
	final IndexActivity activity;

	VenueHandlerCallback(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openProfile(position);
	}
}
