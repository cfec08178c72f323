/*
 * Labels a message still waiting for confirmation as sending, redraws, and scrolls to the bottom;
 * if isSend is already true, nothing changes.
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

class ChatSendingStatusRunnable implements Runnable {
	final ChatActivity activity;
	private final Message message;

	ChatSendingStatusRunnable(ChatActivity chatActivity, Message msg) {
		this.activity = chatActivity;
		this.message = msg;		
	}

	public void run() {
		if (!this.message.isSend){
			this.message.showStatus = true;
			this.message.status = "发送中……";
			this.activity.adapter.notifyDataSetChanged();
			this.activity.chatList.setSelection(
					this.activity.messages.size());
		}
	}
}
