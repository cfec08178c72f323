/*
 * Decodes any reply as a Result, stores the number from its id field in cachedState and posts
 * UPDATE_TALK_BTN, so the handler shows that count on the discussion button.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class CommentCountCallback extends NetworkAIDLServiceCallback.Stub {
	final CampaignDetailActivity activity;

	CommentCountCallback(CampaignDetailActivity campaigndetailactivity) {
		activity = campaigndetailactivity;
	}

	@Override
	public void onMessageReceive(String serviceName, byte[] data) {
		MsgProto.Result result = new MsgProto.Result();
		try {
			result.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		int num = result.id.a();
		activity.cachedState = num;
		activity.sendMessage(CampaignDetailActivity.UPDATE_TALK_BTN);
	}
}
