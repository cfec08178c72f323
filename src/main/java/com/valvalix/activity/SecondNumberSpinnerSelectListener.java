/*
 * Sets maxPeople from the chosen option the same way the minimum is set: each option except the
 * last is parsed as an integer, and the last stores -1.
 */
package com.valvalix.activity;

import android.view.View;
import android.widget.AdapterView;

class SecondNumberSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final CampaignCreateActivity activity;

	SecondNumberSpinnerSelectListener(CampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position != activity.personCountOptions.size() - 1)
			activity.maxPeople = Integer.parseInt(activity.personCountOptions.get(position));
		else
			activity.maxPeople = -1;

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
