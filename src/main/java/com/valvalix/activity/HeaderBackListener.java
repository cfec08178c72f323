/*
 * Click listener that finishes IndexHobbyActivity with no check or save first.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * The header's back button closes the hobby screen.
 */
class HeaderBackListener implements View.OnClickListener {
	final IndexHobbyActivity activity;

	HeaderBackListener(IndexHobbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
