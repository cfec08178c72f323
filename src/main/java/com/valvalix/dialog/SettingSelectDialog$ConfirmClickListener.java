/*
 * Only dismisses the dialog; it writes nothing anywhere itself.
 */
package com.valvalix.dialog;

import android.view.View;

/**
 * Closes the dialog; the choice stays in the check boxes for the caller to read.
 */
class SettingSelectDialog$ConfirmClickListener implements View.OnClickListener {
	final SettingSelectDialog dialog;

	SettingSelectDialog$ConfirmClickListener(SettingSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
