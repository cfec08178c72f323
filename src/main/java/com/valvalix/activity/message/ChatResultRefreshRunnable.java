/*
 * Posted by ChatSendResultCallback after a confirmed send; it redraws and scrolls to the end only
 * if the message's status label is visible.
 */
package com.valvalix.activity.message;

class ChatResultRefreshRunnable implements Runnable {
	final ChatSendResultCallback callback;

	ChatResultRefreshRunnable(ChatSendResultCallback resultCallback) {
		this.callback = resultCallback;
	}

	public void run() {
		if (this.callback.message.showStatus){
			this.callback.activity.adapter.notifyDataSetChanged();
			this.callback.activity.chatList.setSelection(
					this.callback.activity.messages.size());			
		}
	}
}
