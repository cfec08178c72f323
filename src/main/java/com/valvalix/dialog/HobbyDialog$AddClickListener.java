/*
 * Calls confirmSelection on the owning HobbyDialog, and only then dismisses it.
 */
package com.valvalix.dialog;

import android.view.View;

/**
 * On the detail page: takes the sport with its spinner values.
 */
class HobbyDialog$AddClickListener implements View.OnClickListener {
	final HobbyDialog dialog;

	HobbyDialog$AddClickListener(HobbyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.confirmSelection();
		dialog.dismiss();
	}
}
