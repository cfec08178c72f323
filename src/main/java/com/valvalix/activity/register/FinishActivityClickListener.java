/*
 * Dialog button listener that dismisses the clicked dialog and then finishes the RegisterActivity,
 * closing the registration screen.
 */
package com.valvalix.activity.register;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {
	
	final RegisterActivity activity;
	
	FinishActivityClickListener(RegisterActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
	
}
