/*
 * Receives a batch of venue chat messages keyed messages. Each one is converted by the data
 * manager and stored locally, and the converted list goes to the activity as UPDATE_MESSAGE_LIST.
 * An empty batch opens no entity manager and sends nothing.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Message;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;
import java.util.List;

class VenueTalkMessagesCallback extends NetworkAIDLServiceCallback.Stub
{
  final VenueTalkActivity activity;

  VenueTalkMessagesCallback(VenueTalkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onMessageReceive(String key, byte[] result) {
    if (key.equals("messages")) {
      MsgProto.Messages msg = new MsgProto.Messages();
      try {
        // If decoding fails, the trace is printed and the list below is whatever the message
        // holds.
        msg.mergeFrom(result);
      }
      catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
      }
      List list = msg.messages.a();
      if (list.size() > 0) {
        EntityManager em = this.activity.application.getEntityManagerFactory().createEntityManager();
        ArrayList received = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
          MsgProto.Msg message = (MsgProto.Msg)list.get(i);
          Message message1 = this.activity.dataManager.parseMessage(message);
          received.add(message1);
          em.persist(message1);
          // lastMessageId ends as the id of the last message in batch order, which need not be the
          // largest id.
          this.activity.lastMessageId = message1.id;
        }
        em.close();
        this.activity.sendMessage(VenueTalkActivity.UPDATE_MESSAGE_LIST, received);
      }
    }
  }
}
