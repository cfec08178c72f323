/*
 * A local broadcast receiver for an open ChatActivity. A "service" event marks the peer again as
 * the current chat user and cancels that peer's pending notification. A "message" event appends
 * one-to-one messages from the peer and moves the list to the end.
 */
package com.valvalix.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvalix.entity.Message;

public class ChatActivity$MyBroadcastReceiver extends BroadcastReceiver {
	
	
	final ChatActivity chatActivity;

	public ChatActivity$MyBroadcastReceiver(ChatActivity chatactivity) {
		super();
		chatActivity = chatactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String s = intent.getStringExtra("type");
		if ("service".equals(s)) {
			chatActivity.application.setCurChatUser(chatActivity.uid);
			if (chatActivity.application.getNotifyUser() != null && chatActivity.application.getNotifyUser().equals(chatActivity.uid)) {
				chatActivity.notificationManager.cancel(chatActivity.application.getNotifyId());
			}
		} else if ("message".equals(s)) {
			Message messageReceive = intent.getParcelableExtra("msg");
			// Messages from other users and non-one-to-one messages are ignored here.
			if (messageReceive.fromUser.equals(chatActivity.uid) && messageReceive.toType == 1) {
				chatActivity.messages.add(messageReceive);
				chatActivity.adapter.notifyDataSetChanged();
				chatActivity.chatList.setSelection(chatActivity.messages.size());
			}
		}
	}
}
