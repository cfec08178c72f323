/*
 * Turns a tap on a circle grid item into a ClubDetailActivity launch from the index activity,
 * passing the tapped ClubInfo's id as "id".
 */
package com.valvalix.activity.maintabs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valvalix.activity.ClubDetailActivity;
import com.valvalix.entity.ClubInfo;

/**
 * A circle in the circle grid opens its detail page.
 */
class ReserveClickListener implements AdapterView.OnItemClickListener {
	final IndexActivity activity;

	ReserveClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ClubDetailActivity.class);
		// The grid's items must be ClubInfo objects, or this cast throws ClassCastException.
		intent.putExtra("id", ((ClubInfo) parent.getItemAtPosition(position)).id);
		activity.startActivity(intent);
	}
}
