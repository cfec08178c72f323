/*
 * Counterpart of SetAutoLocationCallback for switching to manual location. On ret 0 it sets
 * isManualLoc to true and saves the user on the UI thread, then shows a success message. A
 * non-zero ret shows the server text.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto.Result;
import com.valvalix.service.NetworkAIDLServiceCallback;

 class SetManualLocationCallback extends NetworkAIDLServiceCallback.Stub {
	final MeActivity.OnSwitcherButtonClickListener listener;

	 SetManualLocationCallback(MeActivity.OnSwitcherButtonClickListener onSwitcherButtonClickListener) {
		listener = onSwitcherButtonClickListener;
	}

	@Override
	public void onMessageReceive(String command, byte[] result) {
		try {
			Result res = new Result();
			res.mergeFrom(result);
			if (res.ret.a() == 0) {
				// Only the flag changes here; this reply stores no coordinates.
				listener.activity.runOnUiThread(() -> {
					listener.activity.user.isManualLoc = true;
					listener.activity.dataManager.persistEntity(listener.activity.user);
				});
				listener.activity
						.showMessage("设置手动地位成功");
			} else {
				listener.activity.showMessage(res.info
						.a());
			}
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
	}
}
