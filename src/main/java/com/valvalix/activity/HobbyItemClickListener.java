/*
 * Click listener for IndividualCenter's hobby rows that turns a row's view id back into a ball
 * index.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * A hobby (view id 100 + ball index) opens its settings, editable only in edit mode.
 */
class HobbyItemClickListener implements View.OnClickListener {
	final IndividualCenter activity;

	HobbyItemClickListener(IndividualCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Id 103 gives index 3; outside edit mode the settings open but cannot be changed.
		activity.hobbyDialog.showSelection(v.getId() - 100, activity.editing);
	}
}
