/*
 * Labels an unconfirmed circle message with the sending status, redraws the adapter, and scrolls
 * to position messages.size(); confirmed messages are left as they are.
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

class CircleSendingStatusRunnable implements Runnable {
	final CircleChatActivity activity;
	private final Message message;

	CircleSendingStatusRunnable(CircleChatActivity chatActivity, Message msg) {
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
