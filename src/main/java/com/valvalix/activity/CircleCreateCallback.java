/*
 * Handles the server's reply to a create-or-edit circle request. On a ret.a() of 0, a campaign
 * whose id is 0 or less is treated as new: it takes the returned id, gets status 5 and opens its
 * detail screen. Otherwise the request was an edit and RESULT_OK is set. Both cases then persist
 * the campaign, broadcast the change locally and finish.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class CircleCreateCallback extends NetworkAIDLServiceCallback.Stub {
	final CircleCreateActivity activity;

	CircleCreateCallback(CircleCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] value) {
		MsgProto.Result result = new MsgProto.Result();
		try {
			result.mergeFrom(value);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		if (result.ret.a() == 0) {
			Intent intent = new Intent();
			intent.setAction("com.message");
			if (activity.campaign.id <= 0) {
				intent.putExtra("type", "create_circle");
				activity.campaign.id = result.id.a();
				activity.campaign.status = 5;
				//创建成功跳转到详情
				Intent myIntent = new Intent(activity.activity, CircleDetailActivity.class);
				myIntent.putExtra("id", activity.campaign.id);
				activity.startActivity(myIntent);
				
			} else {
				intent.putExtra("type", "update_circle");
				activity.setResult(Activity.RESULT_OK);
			}
			activity.dataManager.persistEntity(activity.campaign);
			activity.localBroadcastManager.sendBroadcast(intent);
			activity.finish();
		} else {
			activity.showMessage(result.info.a());
		}

		// This runs for every reply, success or not. It posts to the button so that setEnabled
		// runs on the UI thread.
		activity.submitButton.post(new CircleCreateRefreshTask(this));
	}
}
