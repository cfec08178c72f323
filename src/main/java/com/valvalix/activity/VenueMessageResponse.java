/*
 * Network callback for GroundDetail's comments. A "messages" reply is decoded, and each Msg is
 * parsed by the data manager, collected in order and persisted. The list is then posted with
 * UPDATE_MESSAGE_LIST; other actions are ignored.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Message;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the venue's fetched comments and hands them to the handler.
 */
class VenueMessageResponse extends NetworkAIDLServiceCallback.Stub {
	final GroundDetail activity;

	VenueMessageResponse(GroundDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageReceive(String action, byte[] data) {
		if (action.equals("messages")) {
			MsgProto.Messages msgs = new MsgProto.Messages();
			try {
				msgs.mergeFrom(data);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			List<Message> received = new ArrayList<Message>();
			// One manager serves every persist of this reply and is closed only after the loop.
			EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
			for (MsgProto.Msg m : msgs.messages.a()) {
				Message message = activity.dataManager.parseMessage(m);
				received.add(message);
				em.persist(message);
				// Overwritten for each message, so it ends as the id of the last message in reply
				// order. An empty reply keeps the previous value.
				activity.lastMessageId = message.id;
			}
			em.close();
			activity.sendMessage(GroundDetail.UPDATE_MESSAGE_LIST, received);
		}
	}
}
