/*
 * Runnable that sets the register activity's verifyEnabled flag; the delay comes from whoever
 * posts it.
 */
package com.valvalix.activity.register;

/**
 * Runs a while after the code was asked for: from then on the code may be submitted.
 */
class CountdownRunnable implements Runnable {

	final NewRegisterActivity activity;

	CountdownRunnable(NewRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.verifyEnabled = true;
	}
}
