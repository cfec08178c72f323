/*
 * One listener per check box of NewCampaignCreateActivity, told apart by the box number given at
 * creation. Each box shows or hides its part of the form and updates the matching campaign field.
 */
package com.valvalix.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The check boxes of NewCampaignCreateActivity: 0 unlimited people, 1 public, 2 weekly, 3 price.
 */
class NewCampaignCheckListener implements CompoundButton.OnCheckedChangeListener {
	final NewCampaignCreateActivity activity;
	final int box;

	NewCampaignCheckListener(NewCampaignCreateActivity createActivity, int box) {
		activity = createActivity;
		this.box = box;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int visibility = isChecked ? View.VISIBLE : View.GONE;
		if (box == 0) {
			// Checked means unlimited, so the limit fields are hidden, the opposite of the other
			// boxes.
			activity.limitLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
			if (isChecked) {
				// -1 marks no limit for both counts; unchecking leaves them at -1 until new
				// numbers are entered.
				activity.minCount = -1;
				activity.maxCount = -1;
			}
		} else if (box == 1) {
			activity.isPublic = isChecked;
		} else if (box == 2) {
			activity.weekLayout.setVisibility(visibility);
		} else {
			activity.priceText.setVisibility(visibility);
			// Unchecking resets the price, so the label then reads 0 约球币/人.
			if (!isChecked)
				activity.price = 0;
			activity.priceText.setText(activity.price + " 约球币/人");
		}
	}
}
