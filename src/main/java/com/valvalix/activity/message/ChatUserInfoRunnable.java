/*
 * Posted through runOnUiThread after peer info is merged; it calls ChatActivity.updateTitle.
 */
package com.valvalix.activity.message;

class ChatUserInfoRunnable implements Runnable {
	final ChatServiceCallback callback;

	ChatUserInfoRunnable(ChatServiceCallback serviceCallback) {
		this.callback = serviceCallback;
	}

	public void run() {
		this.callback.activity.updateTitle();
	}
}
