/*
 * Positive-button handler of the setting activity's update dialog; the dialog is closed before
 * Utils.downloadAPK is called, so it is gone even if that call throws.
 */
package com.valvalix.activity.maintabs;

import android.content.DialogInterface;

import com.valvalix.util.Utils;

/**
 * Closes the update prompt and starts the APK download.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	UpdateConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.updateDialog.dismiss();
		Utils.downloadAPK();
	}
}
