/*
 * Runnable posted to the UI thread after a successful code check; it advances registration through
 * the StepVerify's nextListener.
 */
package com.valvalix.activity.register;

class StepVerifyNextRunnable implements Runnable {
	
	final StepVerifyNextResultCallback callback;

	StepVerifyNextRunnable(StepVerifyNextResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.verifyStep.nextListener.next();
	}

}
