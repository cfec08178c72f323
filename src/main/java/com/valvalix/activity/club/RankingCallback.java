/*
 * Network callback for one ClubFragment ranking page, plus the shared decoder that
 * ImageClickListener also uses. An "activity_list" reply becomes fragment.clubs, and message 0 is
 * posted to the fragment; other actions are ignored.
 */
package com.valvalix.activity.club;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.activity.ClubInfoListener;
import com.valvalix.entity.ClubInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to "get_club_ranking_list" for one ranking page: the clubs become the page's list.
 */
class RankingCallback extends NetworkAIDLServiceCallback.Stub {
	final ClubFragment fragment;

	RankingCallback(ClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		if (action.equals("activity_list")) {
			fragment.clubs = clubs(data);
			fragment.postMessage(0);
		}
	}

	/** The clubs of an activity_list reply. */
	static List<ClubInfo> clubs(byte[] data) {
		MsgProto.ActivityList list = new MsgProto.ActivityList();
		try {
			list.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			// A failed decode is only logged, and whatever was merged is still read, so the list
			// may come out empty.
			e.printStackTrace();
		}
		List<ClubInfo> clubs = new ArrayList<ClubInfo>();
		for (MsgProto.ActivityInfo a : list.activity_list.a())
			clubs.add(ClubInfoListener.fillClub(new ClubInfo(), a));
		return clubs;
	}
}
