/*
 * Header right-button listener that opens SettingAlarmActivity for the owning activity's current
 * alarm.
 */
package com.valvalix.activity;

import android.content.Intent;

import com.valvalix.view.HeaderLayout;

public class AlarmSettingActivity$OnRightImageButtonClickListener implements HeaderLayout.onRightImageButtonClickListener {

	final AlarmSettingActivity activity;

	public AlarmSettingActivity$OnRightImageButtonClickListener(AlarmSettingActivity activity) {
		
		super();
		
		this.activity = activity;
	}

	@Override
	public void onClick() {
		// Passes alarmId under the aid key, while row clicks pass an alarm's id under the id key.
		Intent intent = new Intent(activity.activity,SettingAlarmActivity.class);
		intent.putExtra("aid", activity.alarmId);
		activity.startActivity(intent);
	}
}
