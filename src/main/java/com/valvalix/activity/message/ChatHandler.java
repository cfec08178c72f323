/*
 * Handler for ChatActivity that acts only on msg.what 0, passing msg.obj (which must be an entity
 * message) to sendMessage2; it ignores every other code.
 */
package com.valvalix.activity.message;

import android.os.Handler;
import android.os.Message;

class ChatHandler extends Handler {
	final ChatActivity activity;

	ChatHandler(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			com.valvalix.entity.Message m = (com.valvalix.entity.Message) msg.obj;
			this.activity.sendMessage2(m);
			break;
		default:
			break;
		}
	}
}
