/*
 * Confirm listener of NewCampaignCreateActivity's number dialog, with one instance per field. It
 * parses the entered text, stores it in price, minCount or maxCount, updates that label and closes
 * the dialog.
 */
package com.valvalix.activity;

import android.view.View;

/**
 * Confirm button of the number dialog of NewCampaignCreateActivity: 0 price, 1 min, 2 max people.
 */
class NewCampaignNumberListener implements View.OnClickListener {
	final NewCampaignCreateActivity activity;
	final int field;

	NewCampaignNumberListener(NewCampaignCreateActivity createActivity, int field) {
		activity = createActivity;
		this.field = field;
	}

	@Override
	public void onClick(View v) {
		String text = activity.numberDialog.numberEdit.getText().toString().trim();
		int value;
		try {
			// Empty text counts as 0; "12" gives 12, while non-digits or a number too large for an
			// int return early and leave the dialog open.
			value = text.length() == 0 ? 0 : Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return;
		}
		if (field == 0) {
			activity.price = value;
			activity.priceText.setText(value + " 约球币/人");
		} else if (field == 1) {
			activity.minCount = value;
			activity.minText.setText(String.valueOf(value));
		} else {
			activity.maxCount = value;
			activity.maxText.setText(String.valueOf(value));
		}
		// Reached only after a valid number, so a bad entry keeps the dialog for correction.
		activity.numberDialog.dismiss();
	}
}
