/*
 * Handles the server's phone-number check: loading is hidden first for every reply, then a
 * "result" reply marks resultReceived and is parsed. Ret 0 clears checkPending and posts
 * NextStepPhoneRunnable to the UI thread to advance the step; other codes toast the server's info.
 */
package com.valvalix.activity.register;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class StepPhoneResultCallback extends NetworkAIDLServiceCallback.Stub{
	
	final StepPhone phoneStep;

	StepPhoneResultCallback(StepPhone phoneStep) {
		this.phoneStep = phoneStep;
	}

	@Override
	public void onMessageReceive(String method, byte[] data) {
		phoneStep.hideLoading();
		if(method.equals("result")) {
			
			MsgProto.Result result = new MsgProto.Result();
			// Set before parsing, so it is true even when the data fails to parse; only
			// non-"result" replies leave it unchanged.
			phoneStep.resultReceived = true;
			try {
				result.mergeFrom(data);
			} catch(InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			
			if(result.ret.a() == 0) {
				
				
				// 手机号验证成功，继续下一步
				phoneStep.checkPending = false;
				// Advancing touches views, so it is posted with runOnUiThread instead of run
				// directly from this callback.
				phoneStep.activity.runOnUiThread(new NextStepPhoneRunnable(this));
			
			} else {
				// 手机号验证失败，显示信息
				phoneStep.showToast(result.info.a());
			}
			
		} else {
			// 后台出错，显示信息
			phoneStep.showToast("不好意思，后台好像出问题了~");
		}
	}

}
