/*
 * Turns the header's right image button on again, reaching the activity through the listener's
 * activity field.
 */
package com.valvalix.activity;

/**
 * Re-enables the submit button of NewCampaignCreateActivity.
 */
class ButtonReenableTask implements Runnable {
	final NewCampaignCreateActivity$OnRightImageButtonClickListener listener;

	ButtonReenableTask(NewCampaignCreateActivity$OnRightImageButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.headerLayout.rightImageButton.setEnabled(true);
	}
}
