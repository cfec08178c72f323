/*
 * Handles the service replies for looking up a user on the add-contact screen. A user_info payload
 * is merged into the activity's contact by its data manager, and a result payload sets the search
 * key text. Each then asks the activity to show the matching view.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class AddContactUserInfoCallback extends NetworkAIDLServiceCallback.Stub
{
  final AddContactActivity activity;

  AddContactUserInfoCallback(AddContactActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onMessageReceive(String key, byte[] result) {
    if (key.equals("user_info")) {
      // Decoding in this branch is left to the data manager, while the result branch below decodes
      // inline.
      this.activity.dataManager.mergePeople(result, this.activity.contact);
      this.activity.sendMessage(AddContactActivity.SHOW_USER_INFO);
    }
    else if (key.equals("result")) {
      MsgProto.Result msg = new MsgProto.Result();
      try
      {
        // If decoding fails, the trace is printed and the search key is still read from the
        // message.
        msg.mergeFrom(result);
      }
      catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
      }
      this.activity.searchKey = msg.info.a();
      this.activity.sendMessage(AddContactActivity.SHOW_INFO);
    }
  }
}
