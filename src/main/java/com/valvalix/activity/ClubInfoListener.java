/*
 * Handles both replies of a club-info request for ClubDetailActivity. An "activity_info" reply is
 * parsed and merged into the activity's current club, or a new one. Its joined users are then
 * mapped and saved one by one, the list is serialized into userbytes, the club is persisted and
 * published on the activity, and an UPDATE_ALL message triggers the redraw. Any other action is
 * read as a Result. fillClub is also used by the ranking list, which builds clubs from the same
 * message type.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.ClubInfo;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.SerializeUtils;

import java.util.ArrayList;

/**
 * Reply to "get_club_info": "activity_info" fills, saves and redraws the club; "result" ret 2
 * means the stored copy is current, other codes are shown.
 */
public class ClubInfoListener extends NetworkAIDLServiceCallback.Stub {
	final ClubDetailActivity activity;
	final MsgProto.Id request;

	ClubInfoListener(ClubDetailActivity activity, MsgProto.Id request) {
		this.activity = activity;
		this.request = request;
	}

	/** Copies a club (sent as an ActivityInfo) onto club; the members are left to the caller. */
	public static ClubInfo fillClub(ClubInfo club, MsgProto.ActivityInfo a) {
		club.id = a.id.a();
		club.uid = a.uid.a();
		club.theme = a.theme.a();
		club.address = a.address.a();
		club.detail = a.detail.a();
		club.type = a.type.a();
		club.latitude = a.latitude.a();
		club.longitude = a.longitude.a();
		club.isJoin = a.is_join.a();
		club.createTime = a.create_time.a();
		club.updateTime = a.time.a();
		// Only the count of joined users is taken here; onMessageReceive builds the list itself.
		club.memberCount = a.join_users.c();
		return club;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		try {
			if (action.equals("activity_info")) {
				MsgProto.ActivityInfo a = new MsgProto.ActivityInfo().mergeFrom(data);
				// Reusing the shown club keeps any fields the message does not carry.
				ClubInfo club = fillClub(activity.clubInfo != null ? activity.clubInfo : new ClubInfo(), a);
				// The member list always starts empty, so members missing from the reply are
				// dropped.
				club.userList = new ArrayList<People>();
				// One EntityManager serves every member lookup and save. It is closed before the
				// club itself is persisted.
				EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
				for (MsgProto.UserInfo u : a.join_users.a()) {
					People p = activity.dataManager.mapPeople(em, u);
					activity.dataManager.saveEntity(em, p);
					club.userList.add(p);
				}
				em.close();
				// userbytes holds the serialized member list, which is the form in which the list
				// is persisted.
				club.userbytes = SerializeUtils.serialize(club.userList);
				activity.dataManager.persistEntity(club);
				// The club is assigned only after it is persisted, and the redraw is requested
				// last so that it sees the new club.
				activity.clubInfo = club;
				activity.sendMessage(0, ClubDetailActivity.UPDATE_ALL);
			} else {
				MsgProto.Result r = new MsgProto.Result().mergeFrom(data);
				// Example: ret 2 with a club already shown stays silent. Ret 2 before any club is
				// known, or any other code, shows info.
				if (r.ret.a() != 2 || activity.clubInfo == null)
					activity.showToast(r.info.a());
			}
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
	}
}
