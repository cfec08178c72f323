/*
 * Start-time picker callback: stores beginTime and shows it formatted in the start field, clearing
 * that field's focus on set or cancel.
 */
package com.valvalix.activity;

import com.valvalix.util.DateUtils;
import com.valvalix.view.DateTimePickerDialog;

class StartTimeCallback implements DateTimePickerDialog.TimeCallback {
	final CampaignCreateActivity activity;

	StartTimeCallback(CampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void onCancel() {
		activity.beginTimeEdit.clearFocus();
	}

	@Override
	public void onTimeSet(long time) {
		activity.beginTime = time;
		// Keeps the end from preceding the start: a begin of 2000 with an end of 1000 moves the
		// end to 2000 and refreshes its field.
		if (activity.endTime < activity.beginTime) {
			activity.endTime = activity.beginTime;
			activity.endTimeEdit.setText(DateUtils.formatDate(activity.activity, time));
		}
		activity.beginTimeEdit.setText(DateUtils.formatDate(activity.activity, time));
		activity.beginTimeEdit.clearFocus();
	}
}
