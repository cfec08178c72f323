/*
 * Handles the coach screen's UI messages: 0 runs refreshFilter and then ends the list's refresh, 1
 * only ends the refresh, and other codes are ignored.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Updates the coach list when loading or refreshing finishes.
 */
class DiscoveryCoachHandler extends Handler {
	
	final DiscoveryCoachActivity activity;
	
	DiscoveryCoachHandler(DiscoveryCoachActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.refreshFilter();
			// Both cases call onRefreshComplete, whether or not new data arrived.
			activity.listView.onRefreshComplete();
			break;
		case 1:
			activity.listView.onRefreshComplete();
			break;
		}
	}

}
