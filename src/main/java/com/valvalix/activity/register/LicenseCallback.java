/*
 * Dialog button handler that dismisses the register activity's webDialog whichever button was
 * pressed, because which is never checked.
 */
package com.valvalix.activity.register;

import android.content.DialogInterface;

/**
 * Closes the licence dialog.
 */
class LicenseCallback implements DialogInterface.OnClickListener {

	final NewRegisterActivity activity;

	LicenseCallback(NewRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.webDialog.dismiss();
	}
}
