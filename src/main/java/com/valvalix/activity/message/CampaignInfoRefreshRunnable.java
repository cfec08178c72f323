/*
 * Posted through runOnUiThread once campaign info is saved; it calls the chat activity's
 * startRecording.
 */
package com.valvalix.activity.message;

class CampaignInfoRefreshRunnable implements Runnable {
	final CampaignInfoCallback callback;

	CampaignInfoRefreshRunnable(CampaignInfoCallback infoCallback) {
		this.callback = infoCallback;
	}

	public void run() {
		this.callback.activity.startRecording();
	}
}
