/*
 * Receives the begin date from the picker, stores it in beginTime and shows it in the begin field.
 * Both set and cancel clear the begin field's focus.
 */
package com.valvalix.activity;

import com.valvalix.util.DateUtils;
import com.valvalix.view.DateTimePickerDialog;

/**
 * Receives the picked begin date; the end date is reset to it.
 */
class CreateCourseTimeCallback implements DateTimePickerDialog.TimeCallback {
	
	final CreateCourseActivity activity;
	
	CreateCourseTimeCallback(CreateCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.beginTimeEdit.clearFocus();
	}

	@Override
	public void onTimeSet(long date) {
		activity.beginTime = date;
		// The end date is always overwritten with the begin date, so an earlier end choice is
		// dropped and both fields show the same day.
		activity.endTime = activity.beginTime;
		activity.beginTimeEdit.setText(DateUtils.formatDateNoTime(activity.activity, date));
		activity.endTimeEdit.setText(DateUtils.formatDateNoTime(activity.activity, date));
		activity.beginTimeEdit.clearFocus();
	}

}
