/*
 * Click listener that starts CircleCreateActivity from AddCreateClub, passing no extras.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * The club picture of AddCreateClub starts a new club, as the header button does.
 */
class ImageClickListener implements View.OnClickListener {
	final AddCreateClub activity;

	ImageClickListener(AddCreateClub activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.launchActivity(CircleCreateActivity.class);
	}
}
