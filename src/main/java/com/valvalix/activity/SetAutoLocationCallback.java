/*
 * Handles the reply to switching automatic location on, reaching the activity through the switcher
 * listener. On ret 0 it clears isManualLoc and saves the user on the UI thread, then shows a
 * success message. Otherwise it shows the server text.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto.Result;
import com.valvalix.service.NetworkAIDLServiceCallback;

class SetAutoLocationCallback extends NetworkAIDLServiceCallback.Stub {
	final MeActivity.OnSwitcherButtonClickListener listener;

	SetAutoLocationCallback(final MeActivity.OnSwitcherButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onMessageReceive(String command, byte[] result) {
		try {
			Result res = new Result();
			res.mergeFrom(result);
			if (res.ret.a() == 0) {
				// The flag change and save are posted to the UI thread rather than run on the
				// thread that delivers this callback.
				listener.activity.runOnUiThread(() -> {
					listener.activity.user.isManualLoc = false;
					listener.activity.dataManager
							.persistEntity(listener.activity.user);
				});
				listener.activity
						.showMessage("设置自动定位成功");
			} else {
				listener.activity.showMessage(res.info
						.a());
			}
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
	}
}
