/*
 * Main-thread handler for the new-friend list: message 0 attaches the adapter built by
 * NewFriendListCallback, and message 1 removes the person in msg.obj from friends and refreshes
 * the list.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

 class NewFriendHandler extends Handler {
	final NewFriendActivity activity;
	NewFriendHandler(NewFriendActivity aThis) {
		this.activity = aThis;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.friendList.setAdapter(activity.adapter);
			break;
		case 1:
			activity.friends.remove(msg.obj);
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}
}
