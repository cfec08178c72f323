/*
 * Handles the "messages" service event for the activity chat. It decodes the batch, turns each
 * entry into a Message through the data manager, persists each one and hands the whole list to the
 * activity with UPDATE_MESSAGE_LIST. Along the way it moves lastMessageId forward and finally
 * clears fetchingMessages, the flag ChatPollTask checks before it acts.
 */
package com.valvalix.activity.message;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Message;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto.Messages;
import com.valvalix.proto.MsgProto.Msg;
import com.valvalix.service.NetworkAIDLServiceCallback.Stub;

import java.util.ArrayList;
import java.util.List;

class ActivityChatMessagesCallback extends Stub {

	final ActivityChatActivity activity;
	
	 ActivityChatMessagesCallback(ActivityChatActivity a)
	  {
	    this.activity=a;
	  }
  @Override
  public void onMessageReceive(String event, byte[] data) {
    if (event.equals("messages")) {
      Messages msgs = new Messages();
      try {
        // A decode error is only logged; the code goes on reading whatever msgs holds.
        msgs.mergeFrom(data);
      } catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
      }
      List<Msg> msgList = msgs.messages.a();
      if (msgList.size() > 0) {
        EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
        List<Message> messageList = new ArrayList<Message>();
        // Walks the received list from last to first, so the entry at index 0 is handled last and
        // sets lastMessageId; with three entries the order is 2, 1, 0.
        for (int i = msgList.size() - 1; i >= 0; i--) {
          Msg m = msgList.get(i);
          Message lastMsg = activity.dataManager.parseMessage(m);
          messageList.add(lastMsg);
          em.persist(lastMsg);
          activity.lastMessageId = lastMsg.id;
        }
        em.close();
        activity.sendMessage(ActivityChatActivity.UPDATE_MESSAGE_LIST, messageList);
      }
      // Cleared even when the batch is empty, so ChatPollTask is not held back.
      activity.fetchingMessages = false;
    }
  }
}
