/*
 * Handles the reply to the final registration request: on "result" it dismisses loading, shows the
 * server info when ret is non-zero, and opens the main tab either way. Any other method only shows
 * a generic error, leaving loading visible and the tab closed.
 */
package com.valvalix.activity.register;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class RegisterDoneResultCallback extends NetworkAIDLServiceCallback.Stub{
	
	final RegisterActivity activity;
	
	RegisterDoneResultCallback(RegisterActivity activity){
		this.activity=activity;
	}

	@Override
	public void onMessageReceive(String method, byte[] data) {
		if(method.equals("result")) {
			
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
			} catch(InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			
			if(result.ret.a() == 0) {
				activity.dismissLoading();
			} else {
				activity.dismissLoading();
				activity.showMessage(result.info.a());
			}
			
			activity.openMainTab();
		} else {
			// 后台出错，显示信息
			activity.showMessage("不好意思，后台好像出问题了~");
		}
	}

}
