/*
 * Opens ClubDetailActivity for the tapped club, passing its id as the "id" extra and remembering
 * the club as the activity's selectedClub.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A club in the joined-club strip opens its detail page.
 */
class ClubItemClickListener implements AdapterView.OnItemClickListener {
	final IndividualCenter activity;

	ClubItemClickListener(IndividualCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes clubs directly, so clubs must be in the same order as the strip's
		// adapter.
		activity.selectedClub = activity.clubs.get(position);
		Intent intent = new Intent(activity, ClubDetailActivity.class);
		intent.putExtra("id", activity.selectedClub.id);
		activity.startActivity(intent);
	}
}
