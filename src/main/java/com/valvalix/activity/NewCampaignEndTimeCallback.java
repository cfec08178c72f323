/*
 * Callback of the end-time picker for NewCampaignCreateActivity, storing the picked time and
 * showing it formatted in the end field.
 */
package com.valvalix.activity;

import com.valvalix.util.DateUtils;
import com.valvalix.view.DateTimePickerDialog;

/**
 * Stores the chosen end time of NewCampaignCreateActivity and shows it in its field.
 */
class NewCampaignEndTimeCallback implements DateTimePickerDialog.TimeCallback {
	final NewCampaignCreateActivity activity;

	NewCampaignEndTimeCallback(NewCampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void onCancel() {
		// Focus is cleared on cancel as well as on set, so the end field never keeps focus after
		// the picker closes.
		activity.endEdit.clearFocus();
	}

	@Override
	public void onTimeSet(long time) {
		// The stored value is the raw time; only the text shown is formatted.
		activity.endTime = time;
		activity.endEdit.setText(DateUtils.formatDate(activity.activity, time));
		activity.endEdit.clearFocus();
	}
}
