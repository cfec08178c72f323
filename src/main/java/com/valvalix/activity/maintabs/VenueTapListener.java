/*
 * Handler on the index activity that refreshes one section per message code: it re-reads that
 * section's list from dataManager, stores it on the activity and redraws it.
 */
package com.valvalix.activity.maintabs;

import android.os.Handler;
import android.os.Message;

/**
 * UI-thread work of the index tab: each UPDATE_* message reloads its section from the local store
 * (where the reply put it) and redraws it; every message ends the loading and the pull-to-refresh.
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
			activity.friends = activity.dataManager.listPeople(1);
			activity.refreshFriends();
			break;
		case IndexActivity.UPDATE_CIR_LIST:
			activity.circles = activity.dataManager.getClubs(1);
			activity.refreshListCir();
			// The circle update also redraws the news, so both follow the same reload.
			activity.refreshNews();
			break;
		case IndexActivity.UPDATE_HD_LIST:
			activity.campaigns = activity.dataManager.listNearbyCampaigns(8);
			activity.refreshListHd();
			break;
		}
		// Runs after the switch for every message, including codes it does not match, so loading
		// and pull-to-refresh end either way.
		activity.onCancel();
	}
}
