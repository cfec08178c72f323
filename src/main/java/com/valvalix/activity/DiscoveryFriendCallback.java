/*
 * Turns a user_list reply into a new activity.allPeople, mapping each entry through the data
 * manager with one shared EntityManager, and then sends UPDATE_LIST. A result reply sends
 * CANCEL_UPDATE_LIST instead, and other uris do nothing more.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;

/**
 * Converts the received user list into people.
 */
class DiscoveryFriendCallback extends NetworkAIDLServiceCallback.Stub {
	
	final DiscoveryFriendActivity activity;
	
	DiscoveryFriendCallback(DiscoveryFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMessageReceive(String uri, byte[] data) {
		// Loading is dismissed before the uri check, so it is hidden for every reply, unknown uris
		// included.
		activity.dismissLoading();
		if (uri.equals("user_list")) {
			MsgProto.UserList u = new MsgProto.UserList();
			try {
				u.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// The list is replaced rather than appended, so it holds only the latest reply's
			// users.
			activity.allPeople = new ArrayList<People>();
			// One EntityManager is opened for the loop and closed after it; mapPeople receives it
			// for each user.
			EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
			for (int i = 0; i < u.users.a().size(); i++) {
				MsgProto.UserInfo user = u.users.a().get(i);
				People p = activity.dataManager.mapPeople(em, user);
				activity.allPeople.add(p);
			}
			em.close();
			activity.sendMessage(DiscoveryFriendActivity.UPDATE_LIST);
		} else if (uri.equals("result")) {
			activity.sendMessage(DiscoveryFriendActivity.CANCEL_UPDATE_LIST);
		}
	}

}
