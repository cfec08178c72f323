/*
 * Handles the reply to saving a field. On success it updates the screen's existing field info, or
 * creates a new one with the id the server returned. It then copies the form values and the type
 * given at construction into it, persists it, and closes the screen with RESULT_OK.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.FieldInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class RegisterFieldResultCallback extends NetworkAIDLServiceCallback.Stub
{
  final RegisterFieldActivity activity;
  /**
   * Field type fixed when the request was sent. It is written into the saved record.
   */
  private final int type;

  RegisterFieldResultCallback(RegisterFieldActivity activity, int type)
  {
    this.activity = activity;
    this.type = type;
  }

  @Override
  public void onMessageReceive(String callbackId, byte[] result) {
    MsgProto.Result msg = new MsgProto.Result();
    try {
      msg.mergeFrom(result);
      // A nonzero ret leaves the screen open and shows nothing.
      if (msg.ret.a() == 0) {
        // A positive fieldId means the field already exists, so this is an update. A fieldId of 0
        // or less means a new registration that must take the server's id.
        if (this.activity.fieldId > 0) {
          this.activity.showMessage("更新场地成功");
        }
        else {
          this.activity.fieldInfo = new FieldInfo();
          // The new id is stored on the activity too, so later code on the screen sees the field
          // as existing.
          this.activity.fieldId = msg.id.a();
          this.activity.fieldInfo.id = this.activity.fieldId;
          this.activity.showMessage("登记场地成功");
        }

        this.activity.fieldInfo.amount = this.activity.amount;
        this.activity.fieldInfo.cost = this.activity.cost;
        this.activity.fieldInfo.pos = this.activity.position;
        this.activity.fieldInfo.material = this.activity.material;
        this.activity.fieldInfo.type = this.type;
        this.activity.fieldInfo.vid = this.activity.venueId;
        this.activity.dataManager.persistEntity(this.activity.fieldInfo);
        this.activity.setResult(-1);
        this.activity.finish();
      } } catch (InvalidProtocolBufferMicroException e) {
      e.printStackTrace();
    }
  }
}
