/*
 * Network callback for IndexActivity's nearby campaigns. Each entry of an "activity_list" reply is
 * looked up by id through one EntityManager, created with that id when absent, and filled by
 * fillCampaign unless it is skipped. After the manager closes, the reply's time is written to
 * preferences and UPDATE_HD_LIST is sent. Any other action sends CANCEL_UPDATE_LIST.
 */
package com.valvalix.activity.maintabs;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Campaign;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "get_nearby_activity_list2": the campaigns are stored as the nearby list (status 8, as
 * NearbyCampaignActivity keeps them), the list time is kept under the action name + userId, and the
 * campaign section is reloaded; "result" only ends the update.
 */
class NearbyActivityListCallback extends NetworkAIDLServiceCallback.Stub {
	final IndexActivity activity;

	NearbyActivityListCallback(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		if (!action.equals("activity_list")) {
			activity.sendMessage(IndexActivity.CANCEL_UPDATE_LIST);
			return;
		}
		MsgProto.ActivityList list = new MsgProto.ActivityList();
		try {
			list.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
		for (MsgProto.ActivityInfo a : list.activity_list.a()) {
			Campaign campaign = activity.dataManager.findCampaign(em, a.id.a());
			if (campaign == null) {
				campaign = new Campaign();
				// A new campaign gets its id before it is filled, so it carries its key into
				// fillCampaign.
				campaign.id = a.id.a();
			}
			// Campaigns removed locally (status 1) keep their status.
			if (campaign.status == 1) {
				// Skipped entries are not filled either, so their other stored fields stay as they
				// were.
				continue;
			}
			// Set before fillCampaign, so fillCampaign receives the entity with status 8.
			campaign.status = 8;
			activity.dataManager.fillCampaign(em, a, campaign);
		}
		em.close();
		// The key joins the action name with userId; for example, a userId of 12 gives
		// "get_nearby_activity_list212", so each account keeps its own list time. commit writes
		// synchronously.
		activity.preferences.edit().putLong("get_nearby_activity_list2" + activity.userId, list.time.a()).commit();
		activity.sendMessage(IndexActivity.UPDATE_HD_LIST);
	}
}
