/*
 * Dialog button handler for the about screen: it closes the activity's updateDialog first, then
 * starts the APK download through Utils.downloadAPK.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

import com.valvalix.util.Utils;

class AboutDownloadListener implements
		android.content.DialogInterface.OnClickListener {
	final AboutActivity outerActivity;

	AboutDownloadListener(AboutActivity aboutactivity) {
		this.outerActivity = aboutactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outerActivity.updateDialog.dismiss();
		Utils.downloadAPK();
	}
}
