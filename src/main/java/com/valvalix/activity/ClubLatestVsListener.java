/*
 * Picks the club's most recent match from an "activity_list" reply and merges it into the stored
 * campaign with that id, or a new one. The result becomes the activity's campaign and is bound on
 * the UI thread. Replies with any other action are ignored.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Campaign;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "get_club_latest_vs": the club's matches; the one that begins last is saved and shown.
 */
class ClubLatestVsListener extends NetworkAIDLServiceCallback.Stub implements Runnable {
	final ClubDetailActivity activity;

	ClubLatestVsListener(ClubDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		if (!action.equals("activity_list"))
			return;
		MsgProto.ActivityList list = new MsgProto.ActivityList();
		try {
			list.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		MsgProto.ActivityInfo latest = null;
		// The comparison is strictly greater, so among equal begin times the first in the list
		// wins.
		for (MsgProto.ActivityInfo a : list.activity_list.a())
			if (latest == null || a.begin_time.a() > latest.begin_time.a())
				latest = a;
		// An empty list leaves the current campaign as it is.
		if (latest == null)
			return;
		EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
		Campaign c = activity.dataManager.findCampaign(em, latest.id.a());
		if (c == null) {
			c = new Campaign();
			c.id = latest.id.a();
		}
		activity.dataManager.fillCampaign(em, latest, c);
		em.close();
		// vsId is set after fillCampaign, so it always equals the campaign's own id.
		c.vsId = c.id;
		activity.campaign = c;
		// This object is also the Runnable, so bindCampaign runs on the UI thread only after the
		// fields above are set.
		activity.runOnUiThread(this);
	}

	public void run() {
		activity.bindCampaign();
	}
}
