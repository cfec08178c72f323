/*
 * Handles the reply to registering or updating a venue, and reads only replies keyed result. On
 * success it creates a VenueInfo with the server id when the activity has none. It then copies in
 * the values captured at construction plus the activity's current latitude and longitude, persists
 * it, and sets RESULT_OK. Any other ret shows the server's info text.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.VenueInfo;
import com.valvalix.persistent.Entity;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class RegisterVenueResultCallback extends NetworkAIDLServiceCallback.Stub
{
  final RegisterVenueActivity activity;
  /**
   * Form values captured when the request was sent, so edits made on screen afterwards do not
   * change what is saved.
   */
  private final String name;
  private final String address;
  private final String phone;
  private final String detail;

  RegisterVenueResultCallback(RegisterVenueActivity activity, String name, String address, String phone, String detail)
  {
    this.activity = activity;
    this.name = name;
    this.address = address;
    this.phone = phone;
    this.detail = detail;
  }

  @Override
  public void onMessageReceive(String callbackId, byte[] result)
  {
    if (callbackId.equals("result")) {
      MsgProto.Result msg = new MsgProto.Result();
      try {
        // If decoding fails, the exception is caught silently and nothing is shown, saved or
        // finished.
        msg.mergeFrom(result);
        if (msg.ret.a() == 0) {
          // Only an update closes the screen. After a first registration the activity stays open
          // with venue now set, so a later save takes the update path.
          boolean update = false;
          if (this.activity.venue == null) {
            this.activity.showMessage("登记场馆成功");
            this.activity.venue = new VenueInfo();
            // The server's id is taken only for a new venue. An existing venue keeps its id.
            this.activity.venue.id = msg.id.a();
          }
          else {
            this.activity.showMessage("更新场馆成功");
            update = true;
          }
          this.activity.venue.name = this.name;
          this.activity.venue.address = this.address;
          this.activity.venue.phone = this.phone;
          // Coordinates come from the activity at reply time rather than from construction.
          this.activity.venue.latitude = this.activity.latitude;
          this.activity.venue.longitude = this.activity.longitude;
          this.activity.venue.detail = this.detail;
          this.activity.dataManager.persistEntity((Entity) this.activity.venue);
          this.activity.setResult(-1);
          if (update) {
            this.activity.finish();
          }
        }
        else {
          this.activity.showMessage(msg.info.a());
        }
      }
      catch (InvalidProtocolBufferMicroException e) {
      }
    }
  }
}
