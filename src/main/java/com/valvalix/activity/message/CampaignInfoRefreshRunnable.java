package com.valvalix.activity.message;

/**
 * Runs on the UI thread once campaign info is stored.
 */
class CampaignInfoRefreshRunnable implements Runnable {
	final CampaignInfoCallback callback;

	CampaignInfoRefreshRunnable(CampaignInfoCallback paramCallback) {
		this.callback = paramCallback;
	}

	public void run() {
		this.callback.activity.startRecording();
	}
}
