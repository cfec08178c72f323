/*
 * Routes events for CircleChatActivity by msg.what: 0 sends msg.obj through sendMessage2,
 * UPDATE_MESSAGE_LIST appends a message batch and scrolls, and REFRESH redraws and scrolls. Other
 * codes are dropped.
 */
package com.valvalix.activity.message;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class CircleChatHandler extends Handler {
	final CircleChatActivity activity;

	CircleChatHandler(CircleChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			com.valvalix.entity.Message m = (com.valvalix.entity.Message) msg.obj;
			this.activity.sendMessage2(m);
			break;
		case CircleChatActivity.UPDATE_MESSAGE_LIST:
			// msg.obj must be a List of entity messages or the cast fails; the batch goes to the
			// end of messages before the redraw.
			List<com.valvalix.entity.Message> l = (List<com.valvalix.entity.Message>) msg.obj;
			this.activity.messages.addAll(l);
			this.activity.adapter.notifyDataSetChanged();
			this.activity.chatList.setSelection(
					this.activity.messages.size());
			break;
		case CircleChatActivity.REFRESH:
			this.activity.adapter.notifyDataSetChanged();
			this.activity.chatList.setSelection(
					this.activity.messages.size());
			break;
		default:
			break;
		}
	}
}
