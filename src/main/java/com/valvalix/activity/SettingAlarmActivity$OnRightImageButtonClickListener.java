/*
 * Handles the header's right image button on the alarm screen. It deletes the activity's current
 * alarm through the data manager and then closes the screen.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class SettingAlarmActivity$OnRightImageButtonClickListener
		implements HeaderLayout.onRightImageButtonClickListener {

	final SettingAlarmActivity activity;

	public SettingAlarmActivity$OnRightImageButtonClickListener(
			SettingAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.dataManager.deleteAlarm(activity.alarm);
		activity.finish();
	}
}
