/*
 * Network callback for IndexActivity's club list. Each entry of an "activity_list" reply is merged
 * into the stored club with that id, or into a new ClubInfo, then given status 1 and saved. After
 * that UPDATE_CIR_LIST is sent; any other action sends CANCEL_UPDATE_LIST.
 */
package com.valvalix.activity.maintabs;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.activity.ClubInfoListener;
import com.valvalix.entity.ClubInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "get_club_list": the clubs are stored as kind 1 and the circle and news sections are
 * reloaded; "result" only ends the update.
 */
class ClubListCallback extends NetworkAIDLServiceCallback.Stub {
	final IndexActivity activity;

	ClubListCallback(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		if (!action.equals("activity_list")) {
			activity.sendMessage(IndexActivity.CANCEL_UPDATE_LIST);
			return;
		}
		MsgProto.ActivityList list = new MsgProto.ActivityList();
		try {
			list.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		for (MsgProto.ActivityInfo a : list.activity_list.a()) {
			// Reusing the stored row keeps any fields that fillClub does not write.
			ClubInfo club = activity.dataManager.getClub(a.id.a());
			club = ClubInfoListener.fillClub(club != null ? club : new ClubInfo(), a);
			// Set after fillClub, so whatever it wrote to status is replaced.
			club.status = 1;
			activity.dataManager.persistEntity(club);
		}
		activity.sendMessage(IndexActivity.UPDATE_CIR_LIST);
	}
}
