/*
 * Click handler for the dialog's third row: it sets all three of the dialog's check boxes
 * directly, so after a tap only the third one is checked.
 */
package com.valvalix.dialog;

import android.view.View;

/**
 * Checks the third row's box and clears the other two, so one option is chosen at a time.
 */
class SettingSelectDialog$ThirdRowClickListener implements View.OnClickListener {
	final SettingSelectDialog dialog;

	SettingSelectDialog$ThirdRowClickListener(SettingSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.firstOptionCheck.setChecked(false);
		dialog.secondOptionCheck.setChecked(false);
		dialog.thirdOptionCheck.setChecked(true);
	}
}
