/*
 * Finishes BookGroundActivity when its view is tapped.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * Closes the booking screen.
 */
class BackClickListener implements View.OnClickListener {
	final BookGroundActivity activity;

	BackClickListener(BookGroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
