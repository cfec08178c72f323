/*
 * Scrolls ChatActivity's chat list to the position equal to its message count, which is its end.
 */
package com.valvalix.activity.message;

class ChatScrollRunnable implements Runnable {
	final ChatActivity activity;

	ChatScrollRunnable(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void run() {
		this.activity.chatList.setSelection(
				this.activity.messages.size());
	}
}
