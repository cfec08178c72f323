/*
 * Re-enables the create screen's next button when run, for example when posted to a view.
 */
package com.valvalix.activity;

class EnableButtonRunnable implements Runnable {
	final CampaignCreateActivity activity;

	EnableButtonRunnable(CampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void run() {
		activity.nextButton.setEnabled(true);
	}
}
