/*
 * Handles the verify_phone reply: loading always ends, a non-zero ret shows the reply's info text,
 * and a ret of 0 does nothing further.
 */
package com.valvalix.activity.register;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "verify_phone": only a failure is shown.
 */
class VerifyPhoneCallback extends NetworkAIDLServiceCallback.Stub {

	final NewRegisterActivity activity;

	VerifyPhoneCallback(NewRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String method, byte[] data) {
		activity.dismissLoading();
		// A method other than "result" counts as a server failure and gets a fixed message.
		if (method.equals("result")) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			if (result.ret.a() != 0) {
				activity.showMessage(result.info.a());
			}
		} else {
			activity.showMessage("不好意思，后台好像出问题了~");
		}
	}
}
