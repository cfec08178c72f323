/*
 * Dialog button listener bound to a CircleDetailActivity; a click only dismisses that activity's
 * deleteDialog and sends no request.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class CancelExitListener implements android.content.DialogInterface.OnClickListener {
	final CircleDetailActivity activity;

	CancelExitListener(CircleDetailActivity circleDetailActivity) {
		activity = circleDetailActivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.deleteDialog.dismiss();
	}
}
