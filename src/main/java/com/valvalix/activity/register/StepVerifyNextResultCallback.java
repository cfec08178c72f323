/*
 * Handles the server's verification-code check: loading is hidden for every reply, then ret 0
 * clears checkPending and posts StepVerifyNextRunnable to the UI thread to move to the next step.
 * Other ret codes toast the server's info, and any other method toasts a generic error.
 */
package com.valvalix.activity.register;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class StepVerifyNextResultCallback extends NetworkAIDLServiceCallback.Stub {
	
	final StepVerify verifyStep;
	
	StepVerifyNextResultCallback(StepVerify verifyStep){
		this.verifyStep=verifyStep;
	}

	@Override
	public void onMessageReceive(String method, byte[] data) {
		verifyStep.hideLoading();
		if(method.equals("result")) {
			
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
			} catch(InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			
			if(result.ret.a() == 0) {
				
				// 验证成功，继续下一步
				verifyStep.checkPending = false;
				verifyStep.activity.runOnUiThread(new StepVerifyNextRunnable(this));
				
			} else {
				// 验证码验证失败，显示信息
				verifyStep.showToast(result.info.a());
			}
			
		} else {
			// 后台出错，显示信息
			verifyStep.showToast("不好意思，后台好像出问题了~");
		}
	}

}
