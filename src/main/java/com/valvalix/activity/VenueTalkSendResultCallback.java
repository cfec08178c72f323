/*
 * Handles the server's reply to sending a venue chat message. On ret zero it takes the server's
 * id, marks the message sent, and inserts or updates its stored row depending on getStatus. It
 * then posts VenueTalkSendDoneRunnable to the UI thread.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.Message;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class VenueTalkSendResultCallback extends NetworkAIDLServiceCallback.Stub
{
  final VenueTalkActivity activity;
  /**
   * Package-visible so VenueTalkSendDoneRunnable can read showStatus on this message.
   */
  Message message;

  public VenueTalkSendResultCallback(VenueTalkActivity activity, Message message)
  {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void onMessageReceive(String key, byte[] result)
  {
    if (key.equals("result")) {
      MsgProto.Result msg = new MsgProto.Result();
      try {
        // If decoding fails, the trace is printed and the ret check runs on whatever the message
        // holds.
        msg.mergeFrom(result);
      }
      catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
      }
      if (msg.ret.a() == 0) {
        this.message.id = msg.id.a();
        EntityManager em = this.activity.application.getEntityManagerFactory().createEntityManager();
        // isSend is set before storing, so the saved row and the sending and failed runnables all
        // see the confirmed state.
        this.message.isSend = true;
        // 1000: the message has not been stored yet
        if (this.message.getStatus() == 1000)
          em.persist(this.message);
        else {
          em.update(this.message);
        }
        em.close();
        this.activity.activity.runOnUiThread(new VenueTalkSendDoneRunnable(this));
      }
    }
  }
}
