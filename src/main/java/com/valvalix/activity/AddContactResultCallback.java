/*
 * Handles the server's reply to an add-contact request from the new-friend list. On success it
 * sets the person's type to 0, saves the person, broadcasts a contact change and sends message 1
 * to the activity.
 */
package com.valvalix.activity;

import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto.Result;
import com.valvalix.service.NetworkAIDLServiceCallback;

 class AddContactResultCallback extends NetworkAIDLServiceCallback.Stub {
	final NewFriendActivity activity;
	private final People people;

	AddContactResultCallback(NewFriendActivity aThis, People people) {
		activity = aThis;
		this.people = people;
	}

	@Override
	public void onMessageReceive(String command, byte[] result) {
		Result result2 = new Result();
		try {
			result2.mergeFrom(result);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		// A non-zero ret is a refusal, and its info text is shown as it stands.
		if (result2.ret.a() != 0) {
			activity.showMessage(result2.info.a());
		} else {
			activity.showMessage("添加联系人成功");
			people.type = 0;
			activity.dataManager.persistEntity(people);
			Intent broadcast = new Intent();
			broadcast.setAction("com.message");
			broadcast.putExtra("type", "contact_change");
			activity.localBroadcastManager
					.sendBroadcast(broadcast);
			// Message 1 makes NewFriendHandler remove this same person object from friends and
			// refresh the list.
			activity.sendMessage(1, people);
		}
	}
}
