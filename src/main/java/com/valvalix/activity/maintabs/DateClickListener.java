/*
 * Network callback for IndexActivity's nearby users. Each UserInfo of a "user_list" reply is
 * mapped to a people row by the data manager and saved. UPDATE_USER_LIST is sent once the manager
 * is closed; any other action sends CANCEL_UPDATE_LIST.
 */
package com.valvalix.activity.maintabs;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "find_users": the users are stored (new ones as type 1, stored ones keep their type)
 * and the nearby-people section is reloaded; "result" only ends the update.
 */
class DateClickListener extends NetworkAIDLServiceCallback.Stub {
	final IndexActivity activity;

	DateClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		if (!action.equals("user_list")) {
			activity.sendMessage(IndexActivity.CANCEL_UPDATE_LIST);
			return;
		}
		MsgProto.UserList list = new MsgProto.UserList();
		try {
			list.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		// One manager is shared by mapPeople and saveEntity for every user of the reply, and is
		// closed after the loop.
		EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
		for (MsgProto.UserInfo user : list.users.a()) {
			activity.dataManager.saveEntity(em, activity.dataManager.mapPeople(em, user));
		}
		em.close();
		activity.sendMessage(IndexActivity.UPDATE_USER_LIST);
	}
}
