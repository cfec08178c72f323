/*
 * Handles every reply to ClubDetailActivity's club actions in one stub, branching on action. A
 * member list is saved through one EntityManager and cached on the club row as a serialized list,
 * and then the screen redraws. Every other action is read as a Result: on failure the server's
 * info is shown; on success a delete removes the local club, while a join or exit updates the row,
 * sends "join_club" or "exit_club", and asks for the members again so the count follows.
 */
package com.valvalix.activity;

import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.SerializeUtils;

import java.util.ArrayList;

/**
 * Replies to the club actions: "user_list" (members), "join_result", "exit_result" and
 * "delete_result".
 */
class ClubActionListener extends NetworkAIDLServiceCallback.Stub {
	final ClubDetailActivity activity;

	ClubActionListener(ClubDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		try {
			if (action.equals("user_list")) {
				MsgProto.UserList list = new MsgProto.UserList().mergeFrom(data);
				// A fresh list replaces the old one, so members missing from the reply drop out.
				activity.clubInfo.userList = new ArrayList<People>();
				EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
				for (MsgProto.UserInfo u : list.users.a()) {
					People p = activity.dataManager.mapPeople(em, u);
					activity.dataManager.saveEntity(em, p);
					activity.clubInfo.userList.add(p);
				}
				em.close();
				// The count comes from the reply itself: 12 users give memberCount 12.
				activity.clubInfo.memberCount = activity.clubInfo.userList.size();
				activity.clubInfo.userbytes = SerializeUtils.serialize(activity.clubInfo.userList);
				activity.dataManager.persistEntity(activity.clubInfo);
				activity.sendMessage(0, ClubDetailActivity.UPDATE_ALL);
				return;
			}
			MsgProto.Result r = new MsgProto.Result().mergeFrom(data);
			if (r.ret.a() != 0) {
				activity.showToast(r.info.a());
				return;
			}
			if (action.equals("delete_result")) {
				activity.deleteLocal();
				return;
			}
			// Any action other than "join_result" that gets here, such as "exit_result", sets
			// isJoin false.
			activity.clubInfo.isJoin = action.equals("join_result");
			activity.dataManager.persistEntity(activity.clubInfo);
			Intent intent = new Intent("com.message");
			intent.putExtra("type", activity.clubInfo.isJoin ? "join_club" : "exit_club");
			activity.localBroadcastManager.sendBroadcast(intent);
			activity.requestMembers();
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
	}
}
