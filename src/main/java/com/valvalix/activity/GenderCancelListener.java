/*
 * Dialog button that only dismisses IndividualCenter's gender dialog, so nothing is sent and the
 * stored gender stays as it was.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

/**
 * Closes the gender dialog.
 */
class GenderCancelListener implements DialogInterface.OnClickListener {
	final IndividualCenter activity;

	GenderCancelListener(IndividualCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.genderDialog.dismiss();
	}
}
