/*
 * Runnable posted to the UI thread after a successful phone check; it advances registration
 * through the StepPhone's nextListener.
 */
package com.valvalix.activity.register;

class NextStepPhoneRunnable implements Runnable {
	
	final StepPhoneResultCallback callback;

	NextStepPhoneRunnable(StepPhoneResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.phoneStep.nextListener.next();
	}

}
