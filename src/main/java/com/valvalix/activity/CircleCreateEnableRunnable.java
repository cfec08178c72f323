/*
 * Runnable whose only step turns the activity's submitButton back on with setEnabled(true).
 */
package com.valvalix.activity;

class CircleCreateEnableRunnable implements Runnable {

	final CircleCreateActivity outerActivity;

	CircleCreateEnableRunnable(CircleCreateActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public void run() {
		outerActivity.submitButton.setEnabled(true);
	}

}
