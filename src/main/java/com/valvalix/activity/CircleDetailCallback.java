/*
 * Handles replies to a circle detail request. Any action other than result carries the full circle
 * info: members are mapped, saved and stored on the campaign, fillCampaign fills in the rest, and
 * UPDATE_ALL asks the activity to redraw. A result action carries only a status code, and a code
 * of 2 triggers one member fetch keyed by requestId.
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

class CircleDetailCallback extends NetworkAIDLServiceCallback.Stub {
	final CircleDetailActivity activity;
	/**
	 * Id sent with the original request and reused for the follow-up get_members request.
	 */
	private final MsgProto.Id requestId;

	CircleDetailCallback(CircleDetailActivity circleDetailActivity, MsgProto.Id id) {
		activity = circleDetailActivity;
		requestId = id;
	}

	public void onMessageReceive(String s, byte[] data) {
		if(!s.equals("result"))
		{
			
		MsgProto.ActivityInfo info = new MsgProto.ActivityInfo();
		try {
			info.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		// The first reply for a circle that is not yet loaded creates the campaign under
		// activity.campaignId.
		if (activity.campaign == null) {
			activity.campaign = new Campaign();
			activity.campaign.id = activity.campaignId;
		}
		activity.campaign.userList = new ArrayList<People>();
		List<MsgProto.UserInfo> list = info.join_users.a();
		EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
		for (int i = 0; i < list.size(); i++) {
			MsgProto.UserInfo userInfo = list.get(i);
			People people = activity.dataManager.mapPeople(em, userInfo);
			activity.dataManager.saveEntity(em, people);
			activity.campaign.userList.add(people);
		}
		activity.campaign.userbytes = SerializeUtils.serialize(activity.campaign.userList);
		activity.dataManager.fillCampaign(em, info,  activity.campaign);
		
		if(info.pre_users.c())
		    activity.memberIds = info.pre_users.a();
		activity.sendMessage(CircleDetailActivity.UPDATE_ALL);
		em.close();
		return;
		}
		else
 if(s.equals("result"))
	{
	MsgProto.Result result = new MsgProto.Result();
	try {
		result.mergeFrom(data);
		if (result.ret.a() == 2) {

			// 自动刷新一次
			if (activity.autoRefresh) {
				// Clearing the flag first limits this to one refetch: a second ret of 2 finds
				// autoRefresh false and does nothing.
				activity.autoRefresh = false;
				activity.requestHelper.sendRequest("get_members", requestId.toByteArray(),
						new CircleActionCallback(activity));
			}

		} else {
			activity.showMessage(result.info.a());
			activity.dismissLoading();
		}
		// Sent for every parsed result and carries the ret value, so the handler's onCancel runs
		// whatever the code.
		activity.sendMessage(CircleDetailActivity.UPDATE_CANCEL, result.ret.a());
	} catch (InvalidProtocolBufferMicroException e) {
		e.printStackTrace();
	}
	}
	}
}
