/*
 * Dialog button handler that passes the owning picker dialog's mSelectedTime field to the
 * callback's onTimeSet, reading the value at click time rather than at construction.
 */
package com.valvalix.view;

import android.content.DialogInterface;

class DateTimeOkListener implements DialogInterface.OnClickListener {
	private final DateTimePickerDialog.TimeCallback mCallback;
	final DateTimePickerDialog mDialog;

	DateTimeOkListener(DateTimePickerDialog dialog, DateTimePickerDialog.TimeCallback callback) {
		this.mDialog = dialog;
		this.mCallback = callback;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.mCallback.onTimeSet(this.mDialog.mSelectedTime);
	}
}
