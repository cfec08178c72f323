/*
 * Handles the people screen's UI messages: UPDATE_LIST runs refresh and ends the list's refresh,
 * CANCEL_UPDATE_LIST only ends the refresh, and other codes are ignored.
 */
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
		switch (message.what) {
		case DiscoveryFriendActivity.UPDATE_LIST:
			activity.refresh();
			// Both cases end with onRefreshComplete, so the refresh state ends even when the reply
			// held no list.
			activity.listView.onRefreshComplete();
			break;
		case DiscoveryFriendActivity.CANCEL_UPDATE_LIST:
			activity.listView.onRefreshComplete();
			break;
		}
	}
	
}
