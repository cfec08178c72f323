/*
 * Dismisses GroundDetail's call dialog without placing a call.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

/**
 * Closes the ground detail's call dialog.
 */
class CallCancelListener implements DialogInterface.OnClickListener {
	final GroundDetail activity;

	CallCancelListener(GroundDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.callDialog.dismiss();
	}
}
