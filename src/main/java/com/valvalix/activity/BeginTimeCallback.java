/*
 * Takes the picker's result for the begin-time field: a chosen time is stored as a long in
 * beginTime and formatted into beginEdit.
 */
package com.valvalix.activity;

import com.valvalix.util.DateUtils;
import com.valvalix.view.DateTimePickerDialog;

/**
 * Stores the chosen begin time of NewCampaignCreateActivity and shows it in its field.
 */
class BeginTimeCallback implements DateTimePickerDialog.TimeCallback {
	final NewCampaignCreateActivity activity;

	BeginTimeCallback(NewCampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void onCancel() {
		// Cancel leaves beginTime and the field text unchanged and only drops focus.
		activity.beginEdit.clearFocus();
	}

	@Override
	public void onTimeSet(long time) {
		activity.beginTime = time;
		activity.beginEdit.setText(DateUtils.formatDate(activity.activity, time));
		activity.beginEdit.clearFocus();
	}
}
