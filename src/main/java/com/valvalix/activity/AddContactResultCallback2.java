/*
 * Receives the network service's replies for the add-contact screen and routes each one by its
 * key. A user_info reply fills the activity's contact, and a result reply sets its search key. An
 * add_result reply either stores the new contact locally and announces the change, or shows the
 * server's info text. Each branch ends by passing a view-state code to the activity's sendMessage.
 */
package com.valvalix.activity;

import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.People;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class AddContactResultCallback2 extends NetworkAIDLServiceCallback.Stub
{
  final AddContactActivity activity;
  /**
   * Contact to store when the add succeeds. When it is null, a successful add saves nothing, shows
   * no message and sends no broadcast.
   */
  private final People people;

  AddContactResultCallback2(AddContactActivity activity, People people)
  {
    this.activity = activity;
    this.people = people;
  }

  @Override
  public void onMessageReceive(String key, byte[] result)
  {
    if (key.equals("user_info")) {
      MsgProto.UserInfo user = new MsgProto.UserInfo();
      try
      {
        // If decoding fails, the trace is printed and the contact is still filled from whatever
        // the message holds.
        user.mergeFrom(result);
      }
      catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
      }
      this.activity.contact.name = user.name.a();
      this.activity.contact.uid = user.uid.a();
      this.activity.sendMessage(AddContactActivity.SHOW_USER_INFO);
    } else if (key.equals("result")) {
      MsgProto.Result msg = new MsgProto.Result();
      try
      {
        msg.mergeFrom(result);
      }
      catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
      }
      this.activity.searchKey = msg.info.a();
      this.activity.sendMessage(AddContactActivity.SHOW_INFO);
    } else if (key.equals("add_result")) {
      MsgProto.Result msg = new MsgProto.Result();
      try
      {
        msg.mergeFrom(result);
      }
      catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
      }
      // A ret of zero is treated as success. Any other value shows the server's info text instead.
      if (msg.ret.a() == 0) {
        if (this.people != null) {
          this.activity.showMessage("添加联系人成功");

          // A fresh entity manager is taken from the factory for this one write and closed right
          // after.
          EntityManager em = this.activity.application.getEntityManagerFactory().createEntityManager();
          // The type is reset to 0 before the row is written, so the stored contact carries type 0
          // whatever it held before.
          this.people.type = 0;
          em.persist(this.people);
          em.close();

          // The change notice uses action com.message with type contact_change and goes through
          // the activity's LocalBroadcastManager, so only receivers in this app process get it.
          Intent expIntent = new Intent();
          expIntent.setAction("com.message");
          expIntent.putExtra("type", "contact_change");
          this.activity.localBroadcastManager.sendBroadcast(expIntent);
        }
      }
      else
        this.activity.showMessage(msg.info.a());
      // SHOW_FIND is sent on both success and failure, so the screen returns to the find state
      // either way.
      this.activity.sendMessage(AddContactActivity.SHOW_FIND);
    }
  }
}
