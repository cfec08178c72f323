/*
 * Reacts to the server's reply after the create screen saves a campaign. With return code 0, a
 * campaign without a positive id counts as new: it takes the returned id and status 4, and the
 * detail screen opens for it. Otherwise the screen's result is set to OK. Either way, the campaign
 * is persisted and a local broadcast carries the create or update type. An invitation goes to each
 * selected circle and group before the screen finishes.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class ActivityResultCallback extends NetworkAIDLServiceCallback.Stub {
	final CampaignCreateActivity activity;

	ActivityResultCallback(CampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void onMessageReceive(final String serviceName, final byte[] data) {
		if (serviceName.equals("activity_result")) {
			final MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
			} catch (final InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			if (result.ret.a() == 0) {
				final Intent intent = new Intent();
				intent.setAction("com.message");
				if (activity.campaign.id <= 0) {
					intent.putExtra("type", "create_activity");
					activity.campaign.id = result.id.a();
					activity.campaign.status = 4;
					final Intent in = new Intent(activity.activity, CampaignDetailActivity.class);
					in.putExtra("id", activity.campaign.id);
					activity.startActivity(in);
				} else {
					intent.putExtra("type", "update_activity");
					activity.setResult(Activity.RESULT_OK);
				}
				activity.dataManager.persistEntity(activity.campaign);
				activity.localBroadcastManager.sendBroadcast(intent);
				if (activity.circleIds != null) {
					for (int i = 0; i < activity.circleIds.size(); i++) {
						activity.sendMsg("邀请你们参加活动【" + activity.campaign.theme + "】", activity.circleIds.get(i), 4);
					}
				}
				if (activity.groupIds != null) {
					for (int i = 0; i < activity.groupIds.size(); i++) {
						activity.sendMsg("邀请你们参加活动【" + activity.campaign.theme + "】", activity.groupIds.get(i), 2);
					}
				}
				activity.finish();
			} else {
				activity.showMessage(result.info.a());
			}
		} else {
			activity.showMessage("不好意思，后台好像出问题了~");
		}
		// Posted for every reply, so the next button is re-enabled on the UI thread whether saving
		// succeeded or not.
		activity.nextButton.post(new ResultEnableButtonRunnable(this));
	}
}
