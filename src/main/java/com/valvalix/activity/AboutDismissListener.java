/*
 * Dialog button listener that closes AboutActivity's updateDialog on any button press, whichever
 * button was pressed.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class AboutDismissListener implements android.content.DialogInterface.OnClickListener {

	final AboutActivity activity;

	AboutDismissListener(AboutActivity aboutActivity) {
		activity = aboutActivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.updateDialog.dismiss();
	}
}
