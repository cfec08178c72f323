/*
 * Confirm button of the cancel-coach dialog: it closes the activity's confirmDialog first, then
 * calls the activity's unregisterCoach.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class CancelCoachConfirmListener implements DialogInterface.OnClickListener{
	final RegisterCoachActivity activity;

	CancelCoachConfirmListener(RegisterCoachActivity aThis) {
		activity = aThis;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.confirmDialog.dismiss();
		activity.unregisterCoach();
	}

}
