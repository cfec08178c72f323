/*
 * Runs once ClubRankingListResponse has set the clubs. It ends the loading indicator and hands the
 * clubs to the adapter; every message is handled the same way.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the received ranking on the UI thread.
 */
class ClubRankingCallback extends Handler {
	final ClubRanking activity;

	ClubRankingCallback(ClubRanking activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoading();
		activity.adapter.setData(activity.clubs);
	}
}
