/*
 * Button handler for the registration activity's confirmDialog that only closes the dialog, unlike
 * CancelCoachConfirmListener, which also unregisters.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class CoachDialogDismissListener implements DialogInterface.OnClickListener{
	final RegisterCoachActivity activity;

	CoachDialogDismissListener(RegisterCoachActivity aThis) {
		activity = aThis;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.confirmDialog.dismiss();
	}
}
