/*
 * Decodes an ActivityInfo protobuf from the service and builds a fresh Campaign on
 * CircleChatActivity from it. It then persists the campaign and calls startRecording on the UI
 * thread. Every payload replaces activity.campaign, whatever its key. The campaign id comes from
 * the activity's campaignId, not from the payload.
 */
package com.valvalix.activity.message;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;
import java.util.List;

class CampaignInfoCallback extends NetworkAIDLServiceCallback.Stub {
	final CircleChatActivity activity;

	public CampaignInfoCallback(CircleChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onMessageReceive(String key, byte[] data) {
		MsgProto.ActivityInfo activityInfo = new MsgProto.ActivityInfo();
		// A parse failure is only printed; the method carries on and builds the campaign from
		// whatever the decoded object holds.
		try {
			activityInfo.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		this.activity.campaign = new Campaign();
		this.activity.campaign.isJoin = activityInfo.is_join.a();
		this.activity.campaign.uid = activityInfo.uid.a();
		// Each join_users entry becomes a People with only name and uid, in payload order; an
		// empty list leaves userList empty, not null.
		this.activity.campaign.userList = new ArrayList<People>();
		List<MsgProto.UserInfo> ul = activityInfo.join_users.a();
		for (int i = 0; i < ul.size(); i++) {
			MsgProto.UserInfo ui = ul.get(i);
			People people = new People();
			people.name = ui.name.a();
			people.uid = ui.uid.a();
			this.activity.campaign.userList.add(people);
		}

		this.activity.campaign.address = activityInfo.address.a();
		this.activity.campaign.theme = activityInfo.theme.a();
		this.activity.campaign.beginTime = activityInfo.begin_time.a();
		this.activity.campaign.endTime = activityInfo.end_time.a();
		this.activity.campaign.detail = activityInfo.detail.a();
		this.activity.campaign.type = activityInfo.type.a();
		this.activity.campaign.longitude = activityInfo.longitude.a();
		this.activity.campaign.latitude = activityInfo.latitude.a();
		this.activity.campaign.min = activityInfo.min.a();
		this.activity.campaign.max = activityInfo.max.a();
		this.activity.campaign.id = this.activity.campaignId;
		this.activity.campaign.isPublic = activityInfo.is_public.a();

		// A new EntityManager is created for each payload, and save plus commit persist the
		// campaign before the UI step runs.
		EntityManager entityManager = this.activity.application
				.getEntityManagerFactory().createEntityManager();
		entityManager.save(this.activity.campaign);
		entityManager.commit();

		// startRecording is posted through runOnUiThread only after the commit above.
		this.activity.activity.runOnUiThread(new CampaignInfoRefreshRunnable(this));
	}
}
