/*
 * Right-button handler for the booking header. It has BookGroundActivity launch MyBookGround
 * through its launchActivity helper.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

/**
 * The booking header's right button opens the user's bookings.
 */
class ReserveClickListener implements HeaderLayout.onRightImageButtonClickListener {
	final BookGroundActivity activity;

	ReserveClickListener(BookGroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.launchActivity(MyBookGround.class);
	}
}
