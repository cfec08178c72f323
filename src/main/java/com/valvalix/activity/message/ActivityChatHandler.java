/*
 * Routes chat events for ActivityChatActivity by msg.what, running on this handler's looper: 0
 * hands msg.obj to sendMessage2, UPDATE_MESSAGE_LIST appends a batch and redraws, REFRESH only
 * redraws, and any other code is dropped.
 */
package com.valvalix.activity.message;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ActivityChatHandler extends Handler {
	final ActivityChatActivity activity;

	ActivityChatHandler(ActivityChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			com.valvalix.entity.Message m = (com.valvalix.entity.Message) msg.obj;
			this.activity.sendMessage2(m);
			break;
		case ActivityChatActivity.UPDATE_MESSAGE_LIST:
			// msg.obj must be a List of entity messages or this cast fails; the batch is appended
			// after the existing messages, then the list moves to position messages.size(), its
			// end.
			List<com.valvalix.entity.Message> l = (List<com.valvalix.entity.Message>) msg.obj;
			this.activity.messages.addAll(l);
			this.activity.adapter.notifyDataSetChanged();
			this.activity.chatList.setSelection(
					this.activity.messages.size());
			break;
		case ActivityChatActivity.REFRESH:
			this.activity.adapter.notifyDataSetChanged();
			this.activity.chatList.setSelection(
					this.activity.messages.size());
			break;
		default:
			break;
		}
	}
}
