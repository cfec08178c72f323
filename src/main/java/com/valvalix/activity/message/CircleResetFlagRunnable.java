/*
 * Clears requesting so CircleChatPollTask can call prepareRecorder again on its next run.
 */
package com.valvalix.activity.message;

class CircleResetFlagRunnable implements Runnable {
	final CircleChatActivity activity;

	CircleResetFlagRunnable(CircleChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void run() {
		this.activity.requesting = false;
	}
}
