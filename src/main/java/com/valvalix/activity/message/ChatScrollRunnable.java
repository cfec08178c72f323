package com.valvalix.activity.message;

/**
 * Scrolls the chat list to the bottom.
 */
class ChatScrollRunnable implements Runnable {
	final ChatActivity activity;

	ChatScrollRunnable(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	public void run() {
		this.activity.chatList.setSelection(
				this.activity.messages.size());
	}
}
