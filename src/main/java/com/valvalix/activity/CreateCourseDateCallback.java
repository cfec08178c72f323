/*
 * Receives the end date from the date-time picker, stores the raw value in activity.endTime and
 * shows it without its time part. Both picking and cancelling clear the end field's focus.
 */
package com.valvalix.activity;

import com.valvalix.util.DateUtils;
import com.valvalix.view.DateTimePickerDialog;

/**
 * Receives the picked end date.
 */
class CreateCourseDateCallback implements DateTimePickerDialog.TimeCallback {
	
	final CreateCourseActivity activity;
	
	CreateCourseDateCallback(CreateCourseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.endTimeEdit.clearFocus();
	}

	@Override
	public void onTimeSet(long date) {
		activity.endTime = date;
		activity.endTimeEdit.setText(DateUtils.formatDateNoTime(activity.activity, date));
		activity.endTimeEdit.clearFocus();
	}

}
