/*
 * Finishes MyBookGround when its view is tapped.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * Closes the bookings screen.
 */
class BookBackClickListener implements View.OnClickListener {
	final MyBookGround activity;

	BookBackClickListener(MyBookGround activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
