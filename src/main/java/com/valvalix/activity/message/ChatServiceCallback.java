/*
 * Receives service payloads for ChatActivity. A "user_info" payload updates the peer, announces a
 * contact change over the local broadcast, and refreshes the title on the UI thread.
 */
package com.valvalix.activity.message;

import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class ChatServiceCallback extends NetworkAIDLServiceCallback.Stub {
	final ChatActivity activity;

	ChatServiceCallback(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onMessageReceive(String key, byte[] data) {
		if (key.equals("result")) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			result.ret.a();
			
		}

		if (key.equals("user_info")) {
			// The peer is created with type 1 only when absent; an existing peer is passed to
			// mergePeople as it is.
			if (this.activity.peer == null) {
				this.activity.peer = new People();
				this.activity.peer.type = 1;
			}
			
			this.activity.dataManager.mergePeople(data, this.activity.peer);
			Intent intent = new Intent();
			intent.setAction("com.message");
			intent.putExtra("type", "contact_change");
			this.activity.localBroadcastManager.sendBroadcast(intent);
			this.activity.activity.runOnUiThread(new ChatUserInfoRunnable(this));
		}
	}
}
