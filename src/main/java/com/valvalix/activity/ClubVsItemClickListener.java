/*
 * Opens VsDetailActivity for the tapped match, passing its id as "id".
 */
package com.valvalix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valvalix.entity.Campaign;

/**
 * Opens the tapped match.
 */
class ClubVsItemClickListener implements AdapterView.OnItemClickListener {
	final ClubVsAllActivity activity;

	ClubVsItemClickListener(ClubVsAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, VsDetailActivity.class);
		// The item is taken through the list's own adapter rather than by indexing campaigns, and
		// it must be a Campaign.
		intent.putExtra("id", ((Campaign) parent.getItemAtPosition(position)).id);
		activity.startActivity(intent);
	}
}
