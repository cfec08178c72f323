/*
 * Handles the activity_list reply for a campaign fragment by rebuilding its campaigns from the
 * server list, reusing stored Campaign rows by id. Decoding, lookups and saves share one
 * EntityManager, which is closed before the reply time is written to preferences. The new list is
 * sorted and UPDATE_LIST posted; any other protocol posts CANCEL_UPDATE_LIST so the refresh still
 * ends.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Campaign;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;
import java.util.List;

class CampaignListCallback extends
		NetworkAIDLServiceCallback.Stub {
	final CampaignFragment outerFragment;

	CampaignListCallback(CampaignFragment campaignFragment) {
		this.outerFragment = campaignFragment;
	}

	@Override
	public void onMessageReceive(String protocol, byte[] bytes) {
		if (protocol.equals("activity_list")) {
			outerFragment.hideLoading();
			EntityManager entityManager = outerFragment.application
					.getEntityManagerFactory().createEntityManager();
			MsgProto.ActivityList campaignList = new MsgProto.ActivityList();
			try {
				campaignList.mergeFrom(bytes);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// Every campaign in the previous list is reset to status 0 and saved, so entries
			// missing from this reply lose the status this fragment gave them.
			if (outerFragment.campaigns != null) {
				for (int i = 0; i < outerFragment.campaigns.size(); i++) {
					outerFragment.campaigns.get(i).status = 0;
					outerFragment.dataManager.saveEntity(entityManager, outerFragment.campaigns.get(i));
				}
			}
			outerFragment.campaigns = new ArrayList<Campaign>();
			List<MsgProto.ActivityInfo> most = campaignList.activity_list.a();
			for (int i = 0; i < most.size(); i++) {
				MsgProto.ActivityInfo activityInfo = most.get(i);
				int id = activityInfo.id.a();
				Campaign campaign = outerFragment.dataManager.findCampaign(entityManager, id);
				if (campaign == null) {
					campaign = new Campaign();
					campaign.id = id;
				}
				// A stored campaign whose status is 1 is skipped: it is neither relabelled with
				// this fragment's type nor added to the new list.
				if(campaign.status==1){
					continue;
				}
				campaign.status = outerFragment.type;
				outerFragment.dataManager.fillCampaign(entityManager,activityInfo, campaign);
				outerFragment.campaigns.add(campaign);
			}
			entityManager.close();
			outerFragment.lastUpdateTime = campaignList.time.a();
			// The time is committed under cacheKey followed by account; for cacheKey "x" and
			// account "42" the key is "x42".
			outerFragment.preferences
					.edit()
					.putLong(
							(new StringBuilder(String.valueOf(
									outerFragment.cacheKey))).append(outerFragment.account)
									.toString(), outerFragment.lastUpdateTime)
					.commit();
			outerFragment.dataManager.sortCampaigns(outerFragment.campaigns);
			outerFragment.postMessage(CampaignFragment.UPDATE_LIST);
		} else {
			outerFragment.postMessage(CampaignFragment.CANCEL_UPDATE_LIST);
		}
	}
}
