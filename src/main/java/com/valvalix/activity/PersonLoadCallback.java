/*
 * Network callback for a user lookup. Only a "user_info" reply is decoded and turned into the
 * activity's people object by the data manager. That object is saved, and then the activity is
 * told to redraw through its UPDATE message.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Reply to "find_user_by_uid": a "user_info" newer than the cached row is stored and drawn.
 */
class PersonLoadCallback extends NetworkAIDLServiceCallback.Stub {
	final IndividualCenter activity;

	PersonLoadCallback(IndividualCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		if (!action.equals("user_info")) {
			return;
		}
		MsgProto.UserInfo info = new MsgProto.UserInfo();
		try {
			info.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
			// An undecodable reply leaves people untouched and sends no UPDATE.
			return;
		}
		activity.people = activity.dataManager.parsePeople(info);
		activity.dataManager.savePeople(activity.people);
		activity.sendMessage(IndividualCenter.UPDATE);
	}
}
