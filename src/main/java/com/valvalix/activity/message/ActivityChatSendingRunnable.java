/*
 * Marks a message that is still pending as sending, then scrolls to the end; it touches the
 * adapter and list, so it must run on the UI thread.
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

class ActivityChatSendingRunnable implements Runnable {
	final ActivityChatActivity activity;
	private final Message message;

	ActivityChatSendingRunnable(ActivityChatActivity chatActivity, Message msg) {
		this.activity = chatActivity;
		this.message = msg;
	}

	public void run() {
		// Once isSend is true this is skipped, so a late run never overwrites a message that is
		// already confirmed.
		if (!this.message.isSend){
			this.message.showStatus = true;
			this.message.status = "发送中…";
			this.activity.adapter.notifyDataSetChanged();
			this.activity.chatList.setSelection(
					this.activity.messages.size());
		}
	}
}
