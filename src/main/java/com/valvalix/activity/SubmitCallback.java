/*
 * Any action other than "activity_result" shows a generic error toast, and a nonzero ret shows the
 * server's info text; both leave the form open. On success the campaign is saved, a "com.message"
 * local broadcast names the change, and the form finishes.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to NewCampaignCreateActivity's create/update: stores the campaign, broadcasts the change
 * and, for a new one, opens its detail page.
 */
class SubmitCallback extends NetworkAIDLServiceCallback.Stub {
	final NewCampaignCreateActivity activity;

	SubmitCallback(NewCampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		if (!action.equals("activity_result")) {
			activity.showMessage("不好意思，后台好像出问题了~");
			return;
		}
		MsgProto.Result result = new MsgProto.Result();
		try {
			result.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		if (result.ret.a() != 0) {
			activity.showMessage(result.info.a());
			return;
		}
		Intent intent = new Intent("com.message");
		// An id of zero or below marks a campaign that is not yet created. For example, id 0 takes
		// result.id and status 4, while id 17 only gets RESULT_OK.
		if (activity.campaign.id <= 0) {
			intent.putExtra("type", "create_activity");
			activity.campaign.id = result.id.a();
			activity.campaign.status = 4;
			// The detail page receives the new id, so the id is assigned before this intent is
			// built.
			activity.startActivity(new Intent(activity, CampaignDetailActivity.class).putExtra("id", activity.campaign.id));
		} else {
			intent.putExtra("type", "update_activity");
			activity.setResult(Activity.RESULT_OK);
		}
		// Saved after the branch, so a new campaign is stored with its server id rather than 0.
		activity.dataManager.persistEntity(activity.campaign);
		activity.localBroadcastManager.sendBroadcast(intent);
		activity.finish();
	}
}
