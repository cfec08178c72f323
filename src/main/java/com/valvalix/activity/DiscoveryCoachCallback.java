/*
 * Turns a user_list reply into a new activity.allCoaches, mapping each entry to a People through
 * the data manager with one shared EntityManager. It then sends message 0 and dismisses loading. A
 * result reply sends message 1 instead, and other uris are ignored. Codes 0 and 1 match the cases
 * in DiscoveryCoachHandler.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;

/**
 * Converts the received user list into coaches.
 */
class DiscoveryCoachCallback extends NetworkAIDLServiceCallback.Stub {
	
	final DiscoveryCoachActivity activity;
	
	DiscoveryCoachCallback(DiscoveryCoachActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMessageReceive(String uri, byte[] data) {
		if (uri.equals("user_list")) {
			MsgProto.UserList u = new MsgProto.UserList();
			try {
				u.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// The list is replaced rather than appended, so after each reply it holds only that
			// reply's users.
			activity.allCoaches = new ArrayList<People>();
			// One EntityManager serves the whole loop and is closed after it; mapPeople receives
			// it for each user.
			EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
			for (int i = 0; i < u.users.a().size(); i++) {
				MsgProto.UserInfo user = u.users.a().get(i);
				People p = activity.dataManager.mapPeople(em, user);
				activity.allCoaches.add(p);
			}
			em.close();
			activity.sendMessage(0);
			// Loading is dismissed only in this branch; a result reply leaves it as it is.
			activity.dismissLoading();
		} else if (uri.equals("result")) {
			activity.sendMessage(1);
		}
	}

}
