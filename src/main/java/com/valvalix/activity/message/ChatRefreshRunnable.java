/*
 * Redraws the chat list and scrolls to its end, but only when the callback's message already shows
 * a status label.
 */
package com.valvalix.activity.message;

class ChatRefreshRunnable implements Runnable {
	final MessageSendCallback chatPage;

	ChatRefreshRunnable(MessageSendCallback sendCallback) {
		this.chatPage = sendCallback;
	}

	public void run() {
		if (this.chatPage.message.showStatus){
			this.chatPage.activity.adapter.notifyDataSetChanged();
			this.chatPage.activity.chatList.setSelection(
					this.chatPage.activity.messages.size());
		}
	}
}
