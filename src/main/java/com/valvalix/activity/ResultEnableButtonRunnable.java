/*
 * Re-enables the create screen's next button, reaching the activity through the result callback
 * that posts it.
 */
package com.valvalix.activity;

class ResultEnableButtonRunnable implements Runnable {
	final ActivityResultCallback callback;

	ResultEnableButtonRunnable(ActivityResultCallback resultcallback) {
		callback = resultcallback;
	}

	@Override
	public void run() {
		callback.activity.nextButton.setEnabled(true);
	}
}
