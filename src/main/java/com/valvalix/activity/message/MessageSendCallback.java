/*
 * Handles the network service's reply to sending one chat message. On a "result" command it parses
 * a MsgProto.Result, and when ret is 0 it stores the returned id, marks the message sent and saves
 * it through a new EntityManager. It then schedules a chat refresh on the UI thread; other
 * commands are ignored.
 */
package com.valvalix.activity.message;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Message;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class MessageSendCallback extends NetworkAIDLServiceCallback.Stub {
	final BaseMessageActivity activity;
	Message message;
	
	public MessageSendCallback(BaseMessageActivity activity,
			Message message) {
		super();
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onMessageReceive(String cmd, final byte[] data) {

		if (cmd.equals("result")) {
			MsgProto.Result result = new MsgProto.Result();
			try {
				result.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e1) {
				e1.printStackTrace();
			}

			if (result.ret.a() == 0) {
				message.id = result.id.a();
				EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
				message.isSend = true;
				// status 1000: insert, otherwise update
				if (message.getStatus() == 1000) {
					em.persist(message);
				} else {
					em.update(message);
				}
				em.close();
				// The refresh runnable gets this callback, which gives it the message and the
				// activity.
				activity.activity.runOnUiThread(new ChatRefreshRunnable(MessageSendCallback.this) );
			}
		}
	}

}
