/*
 * Receives the "result" event for one sent group message. A ret of 0 stores the returned id and
 * saves the message; any other ret marks it failed and shows the server's info text. In either
 * case it requests a REFRESH, then cancels the two runnables posted for this message and clears
 * hasSentMessage.
 */
package com.valvalix.activity.message;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Message;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto.Result;
import com.valvalix.service.NetworkAIDLServiceCallback.Stub;

class GroupSendResultCallback extends Stub {
  Message message;
  Runnable successRunnable;
  Runnable failureRunnable;
final GroupChatActivity activity;
  GroupSendResultCallback(GroupChatActivity ac,Message message, Runnable runnable2, Runnable runnable3) {
    this.activity=ac;
    this.message = message;
    this.successRunnable = runnable2;
    this.failureRunnable = runnable3;
  }

  @Override
  public void onMessageReceive(String event, byte[] data) {
    if (event.equals("result")) {
      Result result = new Result();
      try {
        result.mergeFrom(data);
      } catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
      }

      if (result.ret.a() == 0) {
        message.id = result.id.a();
        activity.lastMessageId = message.id;
        EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
        // A status code of 1000 leads to persist; any other code calls update instead.
        if (message.getStatus() == 1000) {
          em.persist(message);
        } else {
          em.update(message);
        }
        em.close();
        message.isSend = true;
        activity.chatHandler.sendEmptyMessage(GroupChatActivity.REFRESH);
      } else {
        message.status = "发送失败";
        message.showStatus = true;
        activity.chatHandler.sendEmptyMessage(GroupChatActivity.REFRESH);
        activity.showMessage(result.info.a());
      }

      // The pending runnables are removed after the outcome is applied, whereas
      // ActivitySendResultCallback removes them first.
      activity.chatList.removeCallbacks(successRunnable);
      activity.chatList.removeCallbacks(failureRunnable);
      // Cleared on both outcomes, so the next send is not blocked.
      activity.hasSentMessage = false;
    }

  }
}
