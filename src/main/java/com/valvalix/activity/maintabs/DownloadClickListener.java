package com.valvalix.activity.maintabs;

import android.content.DialogInterface;

import com.valvalix.util.Utils;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final MainTabActivity activity;

	DownloadClickListener(MainTabActivity baseActivity) {
		activity = baseActivity;
	}

	/**
	 * Closes the update prompt and starts the APK download.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.updateDialog.dismiss();
		Utils.downloadAPK();
	}
}
