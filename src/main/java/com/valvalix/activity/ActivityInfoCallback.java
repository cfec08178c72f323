/*
 * Handles network replies for the campaign detail screen. An "activity_info" reply rebuilds the
 * campaign's member list from the joined users: each is mapped and saved through the data manager,
 * then the list is serialized into userbytes. The remaining fields are filled and UPDATE_ALL is
 * posted. A "result" reply posts UPDATE_CANCEL with its return code, after a possible members
 * refetch or an info message.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.SerializeUtils;

import java.util.ArrayList;
import java.util.List;

class ActivityInfoCallback extends NetworkAIDLServiceCallback.Stub
{
	final CampaignDetailActivity activity;
	private final MsgProto.Id campaignId;

	ActivityInfoCallback(CampaignDetailActivity campaigndetailactivity, MsgProto.Id id)
	{
		activity = campaigndetailactivity;
		campaignId = id;
	}

	@Override
	public void onMessageReceive(String serviceName, byte[] data)
	{
		if (serviceName.equals("activity_info")) {
			MsgProto.ActivityInfo ai = new MsgProto.ActivityInfo();
			try {
				ai.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// Creates a placeholder campaign when none is loaded yet, so the fields below can be
			// filled; its id comes from the activity rather than from this callback's campaignId.
			if (activity.campaign == null) {
				activity.campaign = new Campaign();
				activity.campaign.id = activity.campaignId;
			}
			List<MsgProto.UserInfo> users = ai.join_users.a();
			// Replaced rather than appended to, so a repeated reply never duplicates members.
			activity.campaign.userList = new ArrayList<People>();
			EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
			for (int i = 0; i < users.size(); i++) {
				MsgProto.UserInfo ui = users.get(i);
				People people = activity.dataManager.mapPeople(em, ui);
				activity.dataManager.saveEntity(em, people);
				activity.campaign.userList.add(people);
			}
			// Serialized after the loop so the stored bytes match the complete member list.
			activity.campaign.userbytes = SerializeUtils.serialize(activity.campaign.userList);
			activity.dataManager.fillCampaign(em, ai, activity.campaign);
			if (ai.pre_users.c()) {
				activity.selectedUids = ai.pre_users.a();
			}
			activity.sendMessage(CampaignDetailActivity.UPDATE_ALL);
			em.close();
		} else if (serviceName.equals("result")) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
				if (result.ret.a() == 2) {
					// Clearing the flag before sending limits the "get_members" refetch to once
					// until autoRefresh is set again.
					if (activity.autoRefresh) {
						activity.autoRefresh = false;
						activity.requestHelper.sendRequest("get_members", campaignId.toByteArray(),
								new CampaignDetailDataCallback(activity));
					}
				} else {
					activity.showMessage(result.info.a());
					activity.dismissLoading();
				}
				activity.sendMessage(CampaignDetailActivity.UPDATE_CANCEL, result.ret.a());
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
		}
	}
}
