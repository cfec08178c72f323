/*
 * Shows the failure status on a message not yet confirmed as sent, redraws, and scrolls to the
 * end; a confirmed message is left untouched.
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

class ChatSendFailedScrollRunnable implements Runnable {
	final ChatActivity activity;
	private final Message message;

	ChatSendFailedScrollRunnable(ChatActivity chatActivity, Message msg) {
		this.activity = chatActivity;
		this.message = msg;
	}

	public void run() {
		if (!this.message.isSend){
			this.message.showStatus = true;
			this.message.status = "发送失败";
			this.activity.adapter.notifyDataSetChanged();
			this.activity.chatList.setSelection(
					this.activity.messages.size());
		}
	}
}
