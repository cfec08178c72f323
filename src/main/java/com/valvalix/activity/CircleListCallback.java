/*
 * Handles the reply to a circle list request for CircleFragment. A list reply replaces
 * fragment.campaigns: every campaign shown before is saved with status 0. Each returned entry is
 * then loaded or created and saved with the fragment's campaignType as its status. The server time
 * is stored as lastUpdate. A result action only ends the refresh.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Campaign;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;
import java.util.List;

class CircleListCallback extends NetworkAIDLServiceCallback.Stub {
	final CircleFragment fragment;

	CircleListCallback(CircleFragment circleFragment) {
		fragment = circleFragment;
	}

	public void onMessageReceive(String s, byte[] data) {
		if(!s.equals("result"))
		{
		fragment.hideLoading();
		EntityManager em = fragment.application.getEntityManagerFactory().createEntityManager();
		MsgProto.ActivityList result = new MsgProto.ActivityList();
		try {
			result.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		if (fragment.campaigns != null) {
			for (int i = 0; i < fragment.campaigns.size(); i++) {
				fragment.campaigns.get(i).status = 0;
				fragment.dataManager.saveEntity(em, fragment.campaigns.get(i));
			}
		}
		fragment.campaigns = new ArrayList<Campaign>();
		List<MsgProto.ActivityInfo> list = result.activity_list.a();
		for (int i = 0; i < list.size(); i++) {
			MsgProto.ActivityInfo activityInfo = list.get(i);
			int id = activityInfo.id.a();
			Campaign campaign = fragment.dataManager.findCampaign(em, id);
			if (campaign == null) {
				campaign = new Campaign();
				campaign.id = id;
			}
			// A campaign whose stored status is 1 is left out: it is not refilled, not saved and
			// not listed.
			if(campaign.status!=1)
			{
			campaign.status = fragment.campaignType;
			fragment.dataManager.fillCampaign(em, activityInfo, campaign);
			fragment.campaigns.add(campaign);
			}
		}
		em.close();
		fragment.lastUpdate = result.time.a();
		// The key is listKey plus account, so each list kind and account keeps its own last update
		// time.
		fragment.preferences.edit().putLong(fragment.listKey + fragment.account, fragment.lastUpdate).commit();
		fragment.sendMessage(CircleFragment.UPDATE_LIST);
		return;
		}
		else if(s.equals("result"))
		{
			fragment.sendMessage(CircleFragment.CANCEL_UPDATE_LIST);
		}
		
	}
}
