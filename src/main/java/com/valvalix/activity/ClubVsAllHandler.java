/*
 * Handles UPDATE_VS_LIST for ClubVsAllActivity by hiding loading, ending the pull-to-refresh state
 * and rebuilding the adapter from the current matches. Other message codes are ignored.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

/**
 * UPDATE_VS_LIST: ends loading and refresh and shows the matches.
 */
class ClubVsAllHandler extends Handler {
	final ClubVsAllActivity activity;

	ClubVsAllHandler(ClubVsAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ClubVsAllActivity.UPDATE_VS_LIST) {
			activity.dismissLoading();
			activity.listView.onRefreshComplete();
			activity.updateAdapter();
		}
	}
}
