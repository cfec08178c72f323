/*
 * Receives the picker's outcome for the alarm time field. A chosen time is stored on the activity
 * and shown formatted by DateUtils, and both set and cancel clear the field's focus.
 */
package com.valvalix.activity;

import com.valvalix.util.DateUtils;
import com.valvalix.view.DateTimePickerDialog;

class SettingAlarmTimeCallback implements DateTimePickerDialog.TimeCallback
{
	SettingAlarmTimeCallback(final SettingAlarmActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel()
	{
		// Focus is cleared because SettingAlarmFocusListener only reacts to focus gain. A field
		// left focused would not reopen the picker on the next tap.
		this.activity.timeEdit.clearFocus();
	}
	
	@Override
	public void onTimeSet(final long selectedTime)
	{
		this.activity.selectedTime = selectedTime;
		this.activity.timeEdit.setText(DateUtils.formatDate(
				this.activity.activity, this.activity.selectedTime));
		this.activity.timeEdit.clearFocus();
	}
	
	final SettingAlarmActivity activity;
}
