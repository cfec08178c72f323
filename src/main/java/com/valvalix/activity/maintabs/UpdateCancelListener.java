/*
 * Negative-button handler of the update dialog: it only dismisses activity.updateDialog, so no
 * download starts.
 */
package com.valvalix.activity.maintabs;

import android.content.DialogInterface;

/**
 * Closes the update prompt only.
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	UpdateCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.updateDialog.dismiss();
	}
}
