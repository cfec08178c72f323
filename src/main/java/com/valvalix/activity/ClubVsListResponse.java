/*
 * Turns a "get_club_vs_list" reply into the activity's campaigns. Each match is loaded by id or
 * created, filled from the message through one shared EntityManager, and the new list replaces
 * campaigns. UPDATE_VS_LIST is posted for every reply, so ClubVsAllHandler ends loading even when
 * no list arrived.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Campaign;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;

/**
 * Reply to "get_club_vs_list": the club's matches are stored and become the list.
 */
class ClubVsListResponse extends NetworkAIDLServiceCallback.Stub {
	final ClubVsAllActivity activity;

	ClubVsListResponse(ClubVsAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		if (action.equals("activity_list")) {
			MsgProto.ActivityList list = new MsgProto.ActivityList();
			try {
				list.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			ArrayList<Campaign> campaigns = new ArrayList<Campaign>();
			EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
			for (MsgProto.ActivityInfo a : list.activity_list.a()) {
				// Reusing the stored campaign keeps any fields the message does not set.
				Campaign c = activity.dataManager.findCampaign(em, a.id.a());
				if (c == null) {
					c = new Campaign();
					c.id = a.id.a();
				}
				activity.dataManager.fillCampaign(em, a, c);
				campaigns.add(c);
			}
			// The manager is closed only after every campaign is filled, because fillCampaign uses
			// it.
			em.close();
			activity.campaigns = campaigns;
		}
		activity.sendMessage(ClubVsAllActivity.UPDATE_VS_LIST);
	}
}
