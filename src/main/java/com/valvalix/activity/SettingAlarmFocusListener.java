/*
 * Opens the shared date-time picker whenever the alarm time field gains focus. The picker is
 * seeded with the last chosen time and reports back through the activity's time callback. Losing
 * focus does nothing.
 */
package com.valvalix.activity;

import android.view.View;
import android.widget.EditText;

class SettingAlarmFocusListener implements View.OnFocusChangeListener
{
	SettingAlarmFocusListener(final SettingAlarmActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(final View v, final boolean hasFocus)
	{
		if (hasFocus)
		{
			this.activity.timePickerDialog.showPicker((EditText)v,
					0, this.activity.timeCallback,
					this.activity.selectedTime);
		}
	}
	
	final SettingAlarmActivity activity;
}
