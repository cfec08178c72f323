/*
 * Click handler that finishes the ProfileWebview it was built with, which closes that screen.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * The header's back button closes the web page.
 */
class ProfileBackListener implements View.OnClickListener {
	final ProfileWebview activity;

	ProfileBackListener(ProfileWebview activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
