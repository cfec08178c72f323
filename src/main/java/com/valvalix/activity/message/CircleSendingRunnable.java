/*
 * Labels a circle message as sending and redraws without scrolling, unless isSend shows it has
 * already been confirmed.
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

class CircleSendingRunnable implements Runnable {
	final CircleChatActivity activity;
	Message message;

	public CircleSendingRunnable(CircleChatActivity chatActivity, Message msg) {
		this.activity = chatActivity;
		this.message = msg;
	}
	
	public void run() {
		if (!this.message.isSend) {
			this.message.showStatus = true;
			this.message.status = "发送中…";
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
