package com.valvalix.activity.maintabs;

import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class DeleteContactCallback extends NetworkAIDLServiceCallback.Stub {
	final ContactActivity contact;
	private final People person;

	DeleteContactCallback(ContactActivity baseActivity, People people) {
		contact = baseActivity;
		person = people;
	}

	@Override
	public void onMessageReceive(String s, byte[] data) {
		// Only "delete_result" responses are handled.
		if (!s.equals("delete_result"))
			return;
		MsgProto.Result result = new MsgProto.Result();
		try {
			result.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		// A nonzero ret shows the server's info text and changes nothing locally.
		if (result.ret.a() != 0) {
			contact.showMessage(result.info.a());
			return;
		}
		contact.showMessage("删除联系人成功");
		if (person != null) {
			// Type 1 marks the person as no longer a contact. Other screens learn of the change
			// through a "contact_change" broadcast.
			person.type = 1;
			contact.dataManager.savePeople(person);
		}
		Intent intent = new Intent();
		intent.setAction("com.message");
		intent.putExtra("type", "contact_change");
		contact.localBroadcastManager.sendBroadcast(intent);
	}
}
