/*
 * Network callback for MyClubFragment. An "activity_list" reply becomes ClubInfo objects through
 * RankingCallback.clubs and is stored as fragment.clubs. Message 0 is then posted for the UI;
 * other actions are ignored.
 */
package com.valvalix.activity.club;

import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to MyClubFragment's "get_club_ranking_list": the clubs become the page's list.
 */
class ImageClickListener extends NetworkAIDLServiceCallback.Stub {
	final MyClubFragment fragment;

	ImageClickListener(MyClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		if (action.equals("activity_list")) {
			fragment.clubs = RankingCallback.clubs(data);
			fragment.postMessage(0);
		}
	}
}
