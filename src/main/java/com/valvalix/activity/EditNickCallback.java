/*
 * Handles the change-nickname reply. On ret 0 it stores the captured nick on activity.people,
 * saves it through the data manager and finishes the screen. Another ret shows the server's info
 * text.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Handles the result of changing the nick name and stores it on success.
 */
class EditNickCallback extends NetworkAIDLServiceCallback.Stub {
	
	final EditNickActivity activity;
	/**
	 * The new name comes from this field, set in the constructor, and is not read from the
	 * activity when the reply arrives.
	 */
	private final String nick;
	
	EditNickCallback(EditNickActivity activity, String nick) {
		this.activity = activity;
		this.nick = nick;
	}
	
	@Override
	public void onMessageReceive(String uri, byte[] data) {
		if (uri.equals("result")) {
			MsgProto.Result r = new MsgProto.Result();
			try {
				r.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			if (r.ret.a() == 0) {
				activity.dismissLoading();
				activity.showMessage("改变昵称成功");
				activity.people.name = nick;
				activity.dataManager.savePeople(activity.people);
				activity.finish();
			} else {
				activity.dismissLoading();
				activity.showMessage(r.info.a());
			}
		} else {
			// Loading is not dismissed for an unknown uri, unlike in both result branches.
			activity.showMessage("不好意思，后台好像出问题了~");
		}
	}

}
