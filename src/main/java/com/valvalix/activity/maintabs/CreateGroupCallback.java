package com.valvalix.activity.maintabs;

import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.activity.message.GroupChatActivity;
import com.valvalix.entity.GroupInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class CreateGroupCallback extends NetworkAIDLServiceCallback.Stub {
	final ConversationActivity conversation;

	CreateGroupCallback(ConversationActivity baseActivity) {
		conversation = baseActivity;
	}

	@Override
	public void onMessageReceive(String s, byte[] data) {
		if (!s.equals("result"))
			return;
		MsgProto.Result result = new MsgProto.Result();
		
		try {
			result.mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		int id = result.id.a();
		GroupInfo grouptemp = new GroupInfo();
		grouptemp.id = id;
		grouptemp.name = conversation.pendingText;
		grouptemp.uid = conversation.userId;
		conversation.dataManager.saveGroup(grouptemp);
		Intent intent1 = new Intent(conversation.activity,
				GroupChatActivity.class);
		intent1.putExtra("id", id);
		conversation.startActivity(intent1);
	}
}
