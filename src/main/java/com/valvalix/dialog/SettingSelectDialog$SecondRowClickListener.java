/*
 * Click handler for the dialog's second row: it sets all three of the dialog's check boxes
 * directly, so after a tap only the second one is checked.
 */
package com.valvalix.dialog;

import android.view.View;

/**
 * Checks the second row's box and clears the other two, so one option is chosen at a time.
 */
class SettingSelectDialog$SecondRowClickListener implements View.OnClickListener {
	final SettingSelectDialog dialog;

	SettingSelectDialog$SecondRowClickListener(SettingSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.firstOptionCheck.setChecked(false);
		dialog.secondOptionCheck.setChecked(true);
		dialog.thirdOptionCheck.setChecked(false);
	}
}
