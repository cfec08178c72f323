/*
 * Click listener for IndexHobbyActivity's add view that opens the dialog in add mode.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * The add view opens the hobby dialog with no ball chosen yet.
 */
class MoreClickListener implements View.OnClickListener {
	final IndexHobbyActivity activity;

	MoreClickListener(IndexHobbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// -1 stands for no ball chosen yet.
		activity.hobbyDialog.showAdd(-1);
	}
}
