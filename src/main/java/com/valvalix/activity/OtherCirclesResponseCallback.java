/*
 * Handles the reply to the other-clubs request of SelectOtherCirclesActivity. The ActivityList is
 * decoded, and each entry is merged into its stored club or a new one, marked with status 1 and
 * persisted. The collected list then replaces the activity's clubs. The list time is committed
 * under requestName + userId before the redraw is posted.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.ClubInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;

/**
 * Reply to "get_club_list": the clubs are stored as kind 1, the list time is kept under the request
 * name + userId, and the list is shown; "result" only ends the update.
 */
class OtherCirclesResponseCallback extends NetworkAIDLServiceCallback.Stub {
	final SelectOtherCirclesActivity activity;

	OtherCirclesResponseCallback(SelectOtherCirclesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		// Any other action only ends the pending update; the shown list and the stored time are
		// left untouched.
		if (!action.equals("activity_list")) {
			activity.sendMessage(SelectOtherCirclesActivity.CANCEL_UPDATE_LIST);
			return;
		}
		MsgProto.ActivityList list = new MsgProto.ActivityList();
		try {
			list.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		ArrayList<ClubInfo> clubs = new ArrayList<ClubInfo>();
		for (MsgProto.ActivityInfo a : list.activity_list.a()) {
			// The stored club is reused when present, so fields that fillClub leaves alone keep
			// their values.
			ClubInfo club = activity.dataManager.getClub(a.id.a());
			club = ClubInfoListener.fillClub(club != null ? club : new ClubInfo(), a);
			// Set after fillClub, so status is always 1 whatever the entry carried.
			club.status = 1;
			activity.dataManager.persistEntity(club);
			clubs.add(club);
		}
		activity.clubs = clubs;
		// The key joins requestName and userId, e.g. "x" and "7" give "x7"; commit writes before
		// the redraw is posted.
		activity.preferences.edit().putLong(activity.requestName + activity.userId, list.time.a()).commit();
		activity.sendMessage(SelectOtherCirclesActivity.UPDATE_LIST);
	}
}
