package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Updates the people list when loading or refreshing finishes.
 */
class DiscoveryFriendHandler extends Handler {
	
	final DiscoveryFriendActivity activity;
	
	DiscoveryFriendHandler(DiscoveryFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		// Message 0 means a new list arrived and the list is refreshed; message 1 only ends the
		// refresh.
		switch (message.what) {
		case 0:
			activity.refresh();
			activity.listView.onRefreshComplete();
			break;
		case 1:
			activity.listView.onRefreshComplete();
			break;
		}
	}
	
}
