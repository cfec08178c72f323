/*
 * Dialog button listener bound to a CircleDetailActivity; a click only dismisses that activity's
 * exitDialog and sends no request.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
	final CircleDetailActivity activity;

	CancelDeleteListener(CircleDetailActivity circleDetailActivity) {
		activity = circleDetailActivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.exitDialog.dismiss();
	}
}
