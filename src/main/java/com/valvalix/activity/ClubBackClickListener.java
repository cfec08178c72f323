package com.valvalix.activity;

import android.view.View;

/**
 * The back area closes MyClubActivity.
 */
class ClubBackClickListener implements View.OnClickListener {
	final MyClubActivity activity;

	ClubBackClickListener(MyClubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
