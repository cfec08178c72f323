/*
 * Back button of IndividualCenter's header, which depends on the activity's editing flag to choose
 * between two outcomes.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * The header's back button leaves edit mode first, and closes the screen otherwise.
 */
class HeaderLeftClickListener implements View.OnClickListener {
	final IndividualCenter activity;

	HeaderLeftClickListener(IndividualCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// While editing, a tap only leaves edit mode, so a second tap is needed to close the
		// screen.
		if (activity.editing) {
			activity.exitEditMode();
		} else {
			activity.finish();
		}
	}
}
