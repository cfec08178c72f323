/*
 * Moves ChatActivity's list to position messages.size(); with 12 messages it selects position 12.
 */
package com.valvalix.activity.message;

class ChatScrollToBottomTask implements Runnable {
	final ChatActivity activity;

	ChatScrollToBottomTask(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void run() {
		this.activity.chatList.setSelection(
				this.activity.messages.size());
	}
}
