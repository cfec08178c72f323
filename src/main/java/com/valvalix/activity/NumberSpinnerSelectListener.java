/*
 * Sets the create screen's minimum people count from the chosen option. Each option except the
 * last is parsed as an integer, and the last stores -1. For example, picking "5" sets minPeople to
 * 5.
 */
package com.valvalix.activity;

import android.view.View;
import android.widget.AdapterView;

class NumberSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final CampaignCreateActivity activity;

	NumberSpinnerSelectListener(CampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position != activity.personCountOptions.size() - 1)
			activity.minPeople = Integer.parseInt(activity.personCountOptions.get(position));
		else
			activity.minPeople = -1;

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
