/*
 * Handler of ClubFragment that ignores the message's what. The first message creates the ranking
 * adapter over fragment.clubs and attaches it; later messages hand the new clubs to that adapter
 * through setData.
 */
package com.valvalix.activity.club;

import android.os.Handler;
import android.os.Message;

import com.valvalix.adapter.ClubRankingListAdapter;

/**
 * Shows the received ranking on the UI thread.
 */
class ClubFragmentHandler extends Handler {
	final ClubFragment fragment;

	ClubFragmentHandler(ClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.adapter == null) {
			fragment.adapter = new ClubRankingListAdapter(fragment.application, fragment.context, fragment.clubs);
			fragment.listView.setAdapter(fragment.adapter);
		} else {
			fragment.adapter.setData(fragment.clubs);
		}
	}
}
