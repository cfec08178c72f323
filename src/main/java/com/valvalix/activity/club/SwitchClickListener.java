/*
 * Click handler that has ClubIndex start AddCreateClub through its launchActivity helper.
 */
package com.valvalix.activity.club;

import android.view.View;

import com.valvalix.activity.AddCreateClub;

/**
 * The switch button leaves the club index for the create/join screen.
 */
class SwitchClickListener implements View.OnClickListener {
	final ClubIndex activity;

	SwitchClickListener(ClubIndex activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.launchActivity(AddCreateClub.class);
	}
}
