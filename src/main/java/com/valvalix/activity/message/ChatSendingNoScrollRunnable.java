/*
 * Labels a message not yet confirmed with the sending status and redraws the list, keeping the
 * current scroll position; once isSend is true it does nothing.
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

class ChatSendingNoScrollRunnable implements Runnable {
	final ChatActivity activity;
	private final Message message;

	ChatSendingNoScrollRunnable(ChatActivity chatActivity, Message msg) {
		this.activity = chatActivity;
		this.message = msg;
	}

	public void run() {
		if (!this.message.isSend){
			this.message.showStatus = true;
			this.message.status = "发送中……";
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
