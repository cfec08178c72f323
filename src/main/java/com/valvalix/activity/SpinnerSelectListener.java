/*
 * When typeSynced is set, one selection is consumed and the flag is cleared with nothing applied.
 * Otherwise, any type except the last in the resource manager's list turns on edit mode and
 * applies that type's theme.
 */
package com.valvalix.activity;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final CampaignCreateActivity activity;

	SpinnerSelectListener(CampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (!activity.typeSynced) {
			if (position != activity.resourceManager.getTypeList().size() - 1) {
				activity.isEditMode = true;
				activity.applyTypeTheme(position);
			}
		} else
			activity.typeSynced = false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
