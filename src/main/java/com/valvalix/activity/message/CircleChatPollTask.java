/*
 * Timer task that calls prepareRecorder only while no send and no message request is in flight.
 */
package com.valvalix.activity.message;

import java.util.TimerTask;

class CircleChatPollTask extends TimerTask {
	final CircleChatActivity activity;

	CircleChatPollTask(CircleChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void run() {
		if (!this.activity.sending && !this.activity.requesting)
			this.activity.prepareRecorder();
	}
}
