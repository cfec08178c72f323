/*
 * Only shows titleText as a toast; CellListener keeps that text updated with the selected count.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * Confirms the chosen court hours.
 */
class BookClickListener implements View.OnClickListener {
	final BookActivity activity;

	BookClickListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showToast(activity.titleText.getText().toString());
	}
}
