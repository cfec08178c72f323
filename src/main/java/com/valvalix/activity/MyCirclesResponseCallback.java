/*
 * Handles the reply to the "my clubs" request of SelectMyCirclesActivity. The ActivityList is
 * decoded, and each entry is merged into the stored club or a new one, marked with status 8 and
 * persisted. The result then replaces the activity's list. The list time is saved under
 * requestName + userId before the handler is told to redraw, so the stored time and the shown list
 * match.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.ClubInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;

/**
 * Reply to "get_my_club_list": the clubs are stored as kind 8, the list time is kept under the request
 * name + userId, and the list is shown; "result" only ends the update.
 */
class MyCirclesResponseCallback extends NetworkAIDLServiceCallback.Stub {
	final SelectMyCirclesActivity activity;

	MyCirclesResponseCallback(SelectMyCirclesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		// Any action other than activity_list only ends the pending update, leaving the shown list
		// and the stored time as they were.
		if (!action.equals("activity_list")) {
			activity.sendMessage(SelectMyCirclesActivity.CANCEL_UPDATE_LIST);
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
			// Reusing the stored club keeps any fields that fillClub does not overwrite.
			ClubInfo club = activity.dataManager.getClub(a.id.a());
			club = ClubInfoListener.fillClub(club != null ? club : new ClubInfo(), a);
			// Set after fillClub, so status is always 8 whatever the entry held.
			club.status = 8;
			activity.dataManager.persistEntity(club);
			clubs.add(club);
		}
		activity.clubs = clubs;
		// The key joins the two strings, e.g. requestName "x" and userId "7" give "x7"; commit
		// writes before the redraw message is posted.
		activity.preferences.edit().putLong(activity.requestName + activity.userId, list.time.a()).commit();
		activity.sendMessage(SelectMyCirclesActivity.UPDATE_LIST);
	}
}
