/*
 * Handles the reply to a cancel-coach-registration request: ret 0 shows a success message and
 * closes the registration screen, and any other ret shows the server's info text.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto.Result;
import com.valvalix.service.NetworkAIDLServiceCallback;

class CancelCoachCallback extends NetworkAIDLServiceCallback.Stub {
	final RegisterCoachActivity activity;
	CancelCoachCallback(RegisterCoachActivity aThis) {
		activity = aThis;
	}

	@Override
	public void onMessageReceive(String action, byte[] result) {
		Result res = new Result();
		try {
			res.mergeFrom(result);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		if (res.ret.a() == 0) {
			activity.showMessage("取消教练登记成功");
			// Only the success path finishes, so the screen stays open when the server refuses.
			activity.finish();
		} else {
			activity.showMessage(res.info.a());
		}
	}
}
