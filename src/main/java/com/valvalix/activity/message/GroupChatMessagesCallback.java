/*
 * Handles the "messages" event for a group chat. It decodes the batch, parses and persists each
 * entry, saves the conversation from the last parsed message and sends the list to the activity
 * with UPDATE_MESSAGE_LIST. It then broadcasts a conversation_change intent on action com.message
 * and clears isLoadingMessages.
 */
package com.valvalix.activity.message;

import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Message;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto.Messages;
import com.valvalix.proto.MsgProto.Msg;
import com.valvalix.service.NetworkAIDLServiceCallback.Stub;

import java.util.ArrayList;
import java.util.List;

class GroupChatMessagesCallback extends Stub {
  final GroupChatActivity activity;
  GroupChatMessagesCallback(GroupChatActivity a)
  {
    activity=a;
  }
  @Override
  public void onMessageReceive(String event, byte[] data) {
    if (event.equals("messages")) {
      Messages msgs = new Messages();
      try {
        msgs.mergeFrom(data);
      } catch (InvalidProtocolBufferMicroException e) {
        // A decode error is only logged; the code goes on reading whatever msgs holds.
        e.printStackTrace();
      }
      List<Msg> msgList = msgs.messages.a();
      if (msgList.size() > 0) {
        EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
        Message lastMsg = null;
        List<Message> messageList=new ArrayList<Message>();
        // Iterates from the end of msgList down to index 0, so lastMsg and lastMessageId end on
        // the entry at index 0; with entries 0 to 2 the order is 2, 1, 0.
        for (int i = msgList.size() - 1; i >= 0; i--) {
          Msg m = msgList.get(i);
          lastMsg = activity.dataManager.parseMessage(m);
          messageList.add(lastMsg);
          em.persist(lastMsg);
          activity.lastMessageId = lastMsg.id;
        }
        if (lastMsg != null) {
          // The conversation is saved through the same EntityManager, so this has to run before
          // em.close().
          activity.dataManager.saveConversation(em, lastMsg);
        }
        em.close();
        activity.sendMessage(GroupChatActivity.UPDATE_MESSAGE_LIST,messageList);
        
        // The broadcast goes out only when the batch had at least one entry.
        Intent i=new Intent();
        i.setAction("com.message");
        i.putExtra("type", "conversation_change");
        activity.localBroadcastManager.sendBroadcast(i);
      }
      // Reset even for an empty batch, ending the load either way.
      activity.isLoadingMessages = false;
    }
  }
}
