/*
 * Sets all three option boxes on every tap, so tapping a first row that is already chosen changes
 * nothing.
 */
package com.valvalix.dialog;

import android.view.View;

/**
 * Checks the first row's box and clears the other two, so one option is chosen at a time.
 */
class SettingSelectDialog$FirstRowClickListener implements View.OnClickListener {
	final SettingSelectDialog dialog;

	SettingSelectDialog$FirstRowClickListener(SettingSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.firstOptionCheck.setChecked(true);
		dialog.secondOptionCheck.setChecked(false);
		dialog.thirdOptionCheck.setChecked(false);
	}
}
