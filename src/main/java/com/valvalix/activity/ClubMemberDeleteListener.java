/*
 * Handles the server's replies after a club member is deleted. A Result reply with a nonzero ret
 * shows its info as a toast. A zero ret sends "get_club_members" with the club id and passes this
 * same callback, so the follow-up "user_list" reply also arrives here. That list is mapped to
 * People with one EntityManager and stored in clubInfo as list, count and serialized bytes.
 * clubInfo is then persisted and the activity is told to refresh; parse errors are only printed.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.SerializeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to "delete_club_member": on success the member list is fetched again ("get_club_members"),
 * and its "user_list" replaces the shown and stored members.
 */
class ClubMemberDeleteListener extends NetworkAIDLServiceCallback.Stub {
	final ClubMemberManagementActivity activity;

	ClubMemberDeleteListener(ClubMemberManagementActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onMessageReceive(String action, byte[] data) {
		try {
			// Any action other than "user_list" is decoded as a Result, so that branch must return
			// first.
			if (action.equals("user_list")) {
				MsgProto.UserList list = new MsgProto.UserList().mergeFrom(data);
				// A new list, which the handler hands to the adapter on the main thread.
				List<People> members = new ArrayList<People>();
				EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
				for (MsgProto.UserInfo u : list.users.a())
					members.add(activity.dataManager.mapPeople(em, u));
				// The manager is only needed for mapping and is closed before persisting, which
				// goes through dataManager.
				em.close();
				activity.clubInfo.userList = members;
				// memberCount is kept equal to the list size. Userbytes holds the serialized list.
				activity.clubInfo.memberCount = members.size();
				activity.clubInfo.userbytes = SerializeUtils.serialize(members);
				activity.dataManager.persistEntity(activity.clubInfo);
				// Signalled only after persisting, so the refresh sees the stored state.
				activity.sendMessage(ClubMemberManagementActivity.UPDATE_USER_LIST);
				return;
			}
			MsgProto.Result r = new MsgProto.Result().mergeFrom(data);
			if (r.ret.a() != 0) {
				activity.showToast(r.info.a());
				return;
			}
			MsgProto.Id id = new MsgProto.Id();
			id.id.set(activity.clubInfo.id);
			// Passing this callback routes the reply into the "user_list" branch above.
			activity.requestHelper.sendRequest("get_club_members", id.toByteArray(), this);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
	}
}
