/*
 * Puts the failure status on a circle message not yet marked as sent and redraws the adapter; it
 * never scrolls and skips confirmed messages.
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

class CircleSendFailedRunnable implements Runnable {
	final CircleChatActivity activity;
	private final Message message;

	CircleSendFailedRunnable(CircleChatActivity chatActivity, Message msg) {
		this.activity = chatActivity;
		this.message = msg;		
	}

	public void run() {
		if (!this.message.isSend){
			this.message.showStatus = true;
			this.message.status = "发送失败";
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
