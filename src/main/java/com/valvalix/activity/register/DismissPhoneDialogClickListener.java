/*
 * Dialog button listener that dismisses the dialog held in the StepPhone's dialog field, not the
 * dialog argument passed to onClick.
 */
package com.valvalix.activity.register;

import android.content.DialogInterface;

class DismissPhoneDialogClickListener implements DialogInterface.OnClickListener {
	
	final StepPhone phoneStep;

	DismissPhoneDialogClickListener(StepPhone phoneStep) {
		this.phoneStep = phoneStep;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		phoneStep.dialog.dismiss();
	}

}
