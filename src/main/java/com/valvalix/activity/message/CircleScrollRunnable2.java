/*
 * Moves CircleChatActivity's list selection to messages.size(); with 8 messages that is position
 * 8, the end.
 */
package com.valvalix.activity.message;

class CircleScrollRunnable2 implements Runnable {
	final CircleChatActivity activity;

	CircleScrollRunnable2(CircleChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void run() {
		this.activity.chatList.setSelection(
				this.activity.messages.size());
	}
}
