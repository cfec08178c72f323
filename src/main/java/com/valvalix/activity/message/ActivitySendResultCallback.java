/*
 * Receives the "result" event for one sent message in the activity chat. It first cancels the two
 * runnables posted on the chat list for that message. It then either stores the server id and
 * saves the message, or marks it failed and shows the server's info text. In both cases it asks
 * chatHandler to REFRESH and clears messageSent.
 */
package com.valvalix.activity.message;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Message;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto.Result;
import com.valvalix.service.NetworkAIDLServiceCallback.Stub;

class ActivitySendResultCallback extends Stub {
  Message message;
  Runnable successRunnable;
  Runnable failureRunnable;
final ActivityChatActivity activity;
  ActivitySendResultCallback(ActivityChatActivity ac,Message message, Runnable success, Runnable failure) {
    activity=ac;
    this.message = message;
    this.successRunnable = success;
    this.failureRunnable = failure;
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
      // Both runnables are removed before the outcome is applied, so neither can run later and
      // change the status set below.
      activity.chatList.removeCallbacks(successRunnable);
      activity.chatList.removeCallbacks(failureRunnable);

      // A ret of 0 counts as success; any other value takes the failure branch.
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
        activity.chatHandler.sendEmptyMessage(ActivityChatActivity.REFRESH);
      } else {
        message.status = "发送失败";
        message.showStatus = true;
        activity.chatHandler.sendEmptyMessage(ActivityChatActivity.REFRESH);
        activity.showMessage(result.info.a());
      }
      // Cleared on both outcomes, which lets ChatPollTask call prepareRecorder again.
      activity.messageSent = false;
    }
  }
}
