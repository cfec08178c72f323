/*
 * Marks the club as followed, stores the new follower count and asks ClubDetailActivity to redraw.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "follow_club": ret 0 (followed) or 2 (already followed) with the follower count in id.
 */
class ClubFollowListener extends NetworkAIDLServiceCallback.Stub {
	final ClubDetailActivity activity;

	ClubFollowListener(ClubDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		MsgProto.Result r = new MsgProto.Result();
		try {
			r.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		// ret 2 counts as success alongside 0: ret 1 only shows info, while 0 or 2 set isFollow.
		if (r.ret.a() != 0 && r.ret.a() != 2) {
			activity.showToast(r.info.a());
			return;
		}
		activity.clubInfo.isFollow = true;
		// The follower count comes from the id field and replaces the stored one instead of being
		// incremented.
		activity.clubInfo.followCount = r.id.a();
		activity.dataManager.persistEntity(activity.clubInfo);
		activity.sendMessage(0, ClubDetailActivity.UPDATE_ALL);
	}
}
