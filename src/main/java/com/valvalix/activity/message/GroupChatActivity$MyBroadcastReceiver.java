/*
 * Relays "com.message" local broadcasts into an open GroupChatActivity and reads and changes its
 * package-visible fields directly. A "service" broadcast sets the group as the current chat again
 * and fetches its messages. A "message" broadcast appends the parcelled message to the list and
 * scrolls to it.
 */
package com.valvalix.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvalix.entity.Message;

public class GroupChatActivity$MyBroadcastReceiver extends BroadcastReceiver {

	final GroupChatActivity activity;

	public GroupChatActivity$MyBroadcastReceiver(GroupChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		String type = arg1.getStringExtra("type");
		if ("service".equals(type)) {
			activity.application.setCurChatGid(activity.groupId);
			if(activity.application.getNotifyGid()==activity.groupId){
				activity.notificationManager.cancel(activity.application.getNotifyId());
			}
			try {
				activity.requestGroupMessages();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else if ("message".equals(type)) {
			Message msg = (Message) arg1.getParcelableExtra("msg");
			// Only group messages (toType 2) for this screen's group are shown; any other message
			// is dropped here.
			if (msg.toType == 2 && msg.aid==activity.groupId) {
				activity.messages.add(msg);
				activity.adapter.notifyDataSetChanged();
				activity.chatList.setSelection(activity.messages.size());
			}
		}
	}
}
