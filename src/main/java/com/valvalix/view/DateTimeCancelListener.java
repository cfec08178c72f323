/*
 * Dialog button handler that reports a cancel: any button press it receives calls the stored
 * callback's onCancel, whichever button and dialog are passed in.
 */
package com.valvalix.view;

import android.content.DialogInterface;

class DateTimeCancelListener implements DialogInterface.OnClickListener {
	private final DateTimePickerDialog.TimeCallback mCallback;
	final DateTimePickerDialog mDialog;

	DateTimeCancelListener(DateTimePickerDialog dialog, DateTimePickerDialog.TimeCallback callback) {
		this.mDialog = dialog;
		this.mCallback = callback;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.mCallback.onCancel();
	}
}
