/*
 * Handles the server's reply to a one-to-one send. On a "result" payload whose ret is 0, it stores
 * the returned id, marks the message sent, persists it, broadcasts it locally and refreshes the
 * list on the UI thread. Every other key or ret value is ignored.
 */
package com.valvalix.activity.message;

import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Message;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class ChatSendResultCallback extends NetworkAIDLServiceCallback.Stub {
	final ChatActivity activity;
	Message message;

	public ChatSendResultCallback(ChatActivity chatActivity, Message msg) {
		this.activity = chatActivity;
		this.message = msg;		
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
			if (result.ret.a() == 0){
				this.message.id = result.id.a();
				EntityManager em = this.activity.application.getEntityManagerFactory()
						.createEntityManager();
				// isSend is set before persisting and broadcasting, so both the stored message and
				// the broadcast extra carry it.
				this.message.isSend = true;
				// A status of 1000 stores the message with save; any other status goes through
				// update.
				if(this.message.getStatus() == 1000){
					em.save(this.message);
				}else{
					em.update(this.message);
				}
				em.commit();				
				Intent intent = new Intent();
				intent.setAction("com.message");
				intent.putExtra("type", "send_message");
				intent.putExtra("msg", this.message);
				this.activity.localBroadcastManager.sendBroadcast(intent);						
				this.activity.activity.runOnUiThread(new ChatResultRefreshRunnable(this));							
			}
		}

	}
}
