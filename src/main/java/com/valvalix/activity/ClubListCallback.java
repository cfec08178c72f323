/*
 * Stores the user's joined clubs from an "activity_list" reply. Each club is loaded by id or
 * created, the listed fields are overwritten, and the club is persisted. The list's server time is
 * then saved in preferences, and UPDATE_CIR_LIST reloads the strip. A reply that fails to parse
 * stores nothing.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.ClubInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "get_join_club_list": the joined clubs are stored, the list time is kept under the
 * action name + userId, and the strip is reloaded.
 */
class ClubListCallback extends NetworkAIDLServiceCallback.Stub {
	final IndividualCenter activity;

	ClubListCallback(IndividualCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		if (!action.equals("activity_list")) {
			return;
		}
		MsgProto.ActivityList list = new MsgProto.ActivityList();
		try {
			list.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
			return;
		}
		for (int i = 0; i < list.activity_list.c(); i++) {
			MsgProto.ActivityInfo a = list.activity_list.a(i);
			ClubInfo club = activity.dataManager.getClub(a.id.a());
			if (club == null) {
				club = new ClubInfo();
			}
			// Only these fields are copied. Coordinates, times and members of an already stored
			// club keep their values.
			club.id = a.id.a();
			club.uid = a.uid.a();
			club.theme = a.theme.a();
			club.address = a.address.a();
			club.detail = a.detail.a();
			club.type = a.type.a();
			club.isJoin = a.is_join.a();
			club.memberCount = a.join_users.c();
			activity.dataManager.persistEntity(club);
		}
		// Key example: action "a" with userId 7 gives "a7", so each user keeps their own list
		// time. commit writes synchronously, before the reload message is sent.
		activity.preferences.edit().putLong(activity.joinClubListAction + activity.userId, list.time.a()).commit();
		activity.sendMessage(IndividualCenter.UPDATE_CIR_LIST);
	}
}
