/*
 * Opens IndividualCenter's hobby dialog in add mode, through the activity's hobbyDialog field.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * The add view (shown in edit mode) opens the hobby dialog with no ball chosen yet.
 */
class AddHobbyClickListener implements View.OnClickListener {
	final IndividualCenter activity;

	AddHobbyClickListener(IndividualCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hobbyDialog.showAdd(-1);
	}
}
