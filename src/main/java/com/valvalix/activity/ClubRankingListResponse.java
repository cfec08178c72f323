/*
 * Turns an "activity_list" reply into new ClubInfo objects through ClubInfoListener.fillClub,
 * stores them as the activity's clubs and signals the callback handler. Nothing is persisted.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.ClubInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;

/**
 * Reply to "get_club_ranking_list": the ranked clubs become ClubRanking.clubs, then the callback
 * handler shows them.
 */
class ClubRankingListResponse extends NetworkAIDLServiceCallback.Stub {
	final ClubRanking activity;

	ClubRankingListResponse(ClubRanking activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		if (action.equals("activity_list")) {
			MsgProto.ActivityList list = new MsgProto.ActivityList();
			try {
				list.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			ArrayList<ClubInfo> clubs = new ArrayList<ClubInfo>();
			// Fresh ClubInfo objects are used, so stored clubs are not touched and userList stays
			// unset.
			for (MsgProto.ActivityInfo a : list.activity_list.a())
				clubs.add(ClubInfoListener.fillClub(new ClubInfo(), a));
			activity.clubs = clubs;
		}
		// This is sent for every reply, so loading ends even when no list came. In that case clubs
		// keep their previous value.
		activity.callback.sendEmptyMessage(0);
	}
}
