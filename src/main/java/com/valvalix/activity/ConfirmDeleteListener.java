/*
 * Dialog button listener that dismisses the detail activity's exitDialog and then calls
 * requestExit, so the dialog closes before the request starts.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
	final CircleDetailActivity activity;

	ConfirmDeleteListener(CircleDetailActivity circleDetailActivity) {
		activity = circleDetailActivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.exitDialog.dismiss();
		activity.requestExit();
	}
}
