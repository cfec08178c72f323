/*
 * Tapping the editing icon hands control to IndividualCenter.exitEditMode; no state is changed
 * here.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * The icon shown while editing: it returns to normal mode.
 */
class EditIconClickListener implements View.OnClickListener {
	final IndividualCenter activity;

	EditIconClickListener(IndividualCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitEditMode();
	}
}
