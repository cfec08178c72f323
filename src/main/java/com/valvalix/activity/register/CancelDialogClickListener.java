/*
 * Dialog button listener that cancels the clicked dialog; the stored RegisterActivity is not
 * touched by onClick.
 */
package com.valvalix.activity.register;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	
	final RegisterActivity activity;
	
	CancelDialogClickListener(RegisterActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
