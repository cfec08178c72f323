/*
 * End-time picker callback: a chosen time is stored in endTime and shown formatted in the end
 * field; setting or cancelling both clear that field's focus.
 */
package com.valvalix.activity;

import com.valvalix.util.DateUtils;
import com.valvalix.view.DateTimePickerDialog;

class EndTimeCallback implements DateTimePickerDialog.TimeCallback {
	final CampaignCreateActivity activity;

	EndTimeCallback(CampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void onCancel() {
		activity.endTimeEdit.clearFocus();
	}

	@Override
	public void onTimeSet(long time) {
		activity.endTime = time;
		activity.endTimeEdit.setText(DateUtils.formatDate(activity.activity, time));
		activity.endTimeEdit.clearFocus();
	}
}
