/*
 * Button handler that only closes MeActivity's genderDialog and changes nothing else.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener{
	final MeActivity activity;

	DialogDismissListener(MeActivity aThis) {
		activity = aThis;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.genderDialog.dismiss();
	}
}
