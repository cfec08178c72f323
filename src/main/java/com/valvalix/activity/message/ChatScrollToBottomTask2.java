package com.valvalix.activity.message;

/**
 * Scrolls the chat list to the bottom.
 */
class ChatScrollToBottomTask2 implements Runnable {
	final ChatActivity activity;

	ChatScrollToBottomTask2(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	public void run() {
		this.activity.chatList.setSelection(
				this.activity.messages.size());
	}
}
