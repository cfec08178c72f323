/*
 * Sets ChatActivity's list selection to position messages.size(), so the chat rests at its bottom.
 */
package com.valvalix.activity.message;

class ChatScrollToBottomTask2 implements Runnable {
	final ChatActivity activity;

	ChatScrollToBottomTask2(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void run() {
		this.activity.chatList.setSelection(
				this.activity.messages.size());
	}
}
