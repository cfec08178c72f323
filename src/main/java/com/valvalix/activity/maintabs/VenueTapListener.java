package com.valvalix.activity.maintabs;

import android.os.Handler;
import android.os.Message;

/**
 * UI-thread work of the index tab: each UPDATE_* message redraws its section from the list a reply
 * left in the activity; every message ends the loading and the pull-to-refresh.
 */
class VenueTapListener extends Handler {
	final IndexActivity activity;

	VenueTapListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case IndexActivity.UPDATE_USER_LIST:
			activity.refreshFriends();
			break;
		case IndexActivity.UPDATE_CIR_LIST:
			activity.refreshListCir();
			activity.refreshNews();
			break;
		case IndexActivity.UPDATE_HD_LIST:
			activity.refreshListHd();
			break;
		}
		activity.onCancel();
	}
}
