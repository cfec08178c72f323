/*
 * Runnable posted after a create reply; it re-enables the create screen's submit button.
 */
package com.valvalix.activity;

class CircleCreateRefreshTask implements Runnable {
	final CircleCreateCallback owner;

	CircleCreateRefreshTask(CircleCreateCallback circleCreateCallback) {
		owner = circleCreateCallback;
	}

	public void run() {
		owner.activity.submitButton.setEnabled(true);
	}
}
