/*
 * Dialog button listener that dismisses the BaseDialog given through setDialog, not the
 * DialogInterface passed to onClick.
 */
package com.valvalix.util;

import android.content.DialogInterface;

import com.valvalix.BaseDialog;

class DismissClickListener implements DialogInterface.OnClickListener{

	BaseDialog dialog;
	
	/**
	 * Must be called before any click, because onClick uses the stored dialog.
	 */
	public void setDialog(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
};
