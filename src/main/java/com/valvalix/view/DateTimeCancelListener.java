package com.valvalix.view;

import android.content.DialogInterface;

/**
 * Tells the callback the dialog was cancelled; the chosen time is not passed.
 */
class DateTimeCancelListener implements DialogInterface.OnClickListener {
	private final DateTimePickerDialog.TimeCallback mCallback;
	final DateTimePickerDialog mDialog;

	DateTimeCancelListener(DateTimePickerDialog paramDateTimePickerDialog, DateTimePickerDialog.TimeCallback paramTimeCallback) {
		this.mDialog = paramDateTimePickerDialog;
		this.mCallback = paramTimeCallback;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.mCallback.onCancel();
	}
}
