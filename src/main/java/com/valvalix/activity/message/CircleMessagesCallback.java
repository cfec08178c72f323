/*
 * Consumes a "messages" payload for a circle chat. It converts each message, tags it with toType 4
 * and saves it, records lastMessageId, saves the conversation, commits, and passes the batch to
 * the activity for display. It then broadcasts a contact change. For any "messages" payload, empty
 * or not, it ends by clearing requesting, which lets polling resume.
 */
package com.valvalix.activity.message;

import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Message;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;
import java.util.List;

class CircleMessagesCallback extends NetworkAIDLServiceCallback.Stub {
	final CircleChatActivity activity;

	CircleMessagesCallback(CircleChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onMessageReceive(String key, byte[] data) {
		if (key.equals("messages")) {
			MsgProto.Messages messagesData = new MsgProto.Messages();
			try {
				messagesData.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			List<MsgProto.Msg> msgs = messagesData.messages.a();
			
			if (msgs.size() > 0){
				EntityManager entityManager = this.activity.application.getEntityManagerFactory()
						.createEntityManager();
				List<Message> list = new ArrayList<Message>();
				Message m2 = null;
				// The payload is walked from its end, so [A, B, C] is stored and shown as C, B, A,
				// and both lastMessageId and m2 end on A.
				for (int i = msgs.size() - 1; i >= 0; i--) {
					MsgProto.Msg m = msgs.get(i);
					Message m3 = this.activity.dataManager.parseMessage(m);
					m3.toType = 4;
					m2 = m3;
					list.add(m3);
					entityManager.save(m3);
					this.activity.lastMessageId = m3.id;
				}
				
				// m2 is the last message converted, and it seeds the saved conversation.
				if (m2 != null){
					this.activity.dataManager.saveConversation(entityManager, m2);
				}
				
				entityManager.commit();
				this.activity.sendMessage(CircleChatActivity.UPDATE_MESSAGE_LIST, list);
				Intent intent = new Intent();
				intent.setAction("com.message");
				intent.putExtra("type", "contact_change");
				this.activity.localBroadcastManager.sendBroadcast(intent);			
				
			}
			
			//获取完消息后开始允许发起请求
			this.activity.requesting = false;
		}
	}
}
