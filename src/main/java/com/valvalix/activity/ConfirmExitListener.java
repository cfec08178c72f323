/*
 * Dialog button listener that dismisses the detail activity's deleteDialog and then calls
 * requestDelete on the same activity.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class ConfirmExitListener implements android.content.DialogInterface.OnClickListener {
	final CircleDetailActivity activity;

	ConfirmExitListener(CircleDetailActivity circleDetailActivity) {
		activity = circleDetailActivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.deleteDialog.dismiss();
		activity.requestDelete();
	}
}
