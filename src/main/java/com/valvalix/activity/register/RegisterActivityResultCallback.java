/*
 * Handles the server reply to a registration request: a "result" reply is parsed into a
 * MsgProto.Result, and ret 0 leads to saving the chosen avatar or, with no avatar, opening the
 * main tab. Other ret codes show the server's info text, and any other method shows a generic
 * error.
 */
package com.valvalix.activity.register;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class RegisterActivityResultCallback extends NetworkAIDLServiceCallback.Stub{
	
	final RegisterActivity activity;
	
	RegisterActivityResultCallback(RegisterActivity activity){
		this.activity=activity;
	}

	@Override
	public void onMessageReceive(String method, byte[] data) {
		if(method.equals("result")) {
			
			MsgProto.Result result = new MsgProto.Result();
			// A parse failure is only logged, so the ret check below reads whatever fields were
			// merged.
			try {
				result.mergeFrom(data);
			} catch(InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			
			if(result.ret.a() == 0) {
				
				// 后台成功，提交信息
				
				if(activity.avatarPath!= null) {
					activity.saveAvatar(activity.avatarPath);
				} else {// 没有头像
					activity.openMainTab();
				}
				
			} else {
				activity.showMessage(result.info.a());
			}
			
		} else {
			// 后台出错，显示信息
			activity.showMessage("不好意思，后台好像出问题了~");
		}
	}

}
