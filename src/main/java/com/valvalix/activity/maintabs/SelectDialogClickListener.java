/*
 * Dismisses the setting activity's select dialog on any click of the view it is attached to; the
 * dialog must already exist.
 */
package com.valvalix.activity.maintabs;

import android.view.View;

/**
 * A tap on the select dialog's description closes the dialog.
 */
class SelectDialogClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SelectDialogClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectDialog.dismiss();
	}
}
