/*
 * Routes venue detail replies by key, and VenueDetailHandler acts on the codes sent here. A result
 * reply ends the pull-to-refresh through code 2. A venue_info reply is decoded, merged into the
 * activity's VenueInfo by the data manager, and shown through code 1. Any other key shows a
 * backend error message.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.VenueInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class VenueDetailCallback extends NetworkAIDLServiceCallback.Stub
{
  final VenueDetailActivity activity;

  VenueDetailCallback(VenueDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onMessageReceive(String key, byte[] result) {
    if (key.equals("result")) {
      // Code 2 is sent before decoding, so the refresh indicator stops even if the payload cannot
      // be read.
      this.activity.sendMessage(2);
      MsgProto.Result msg = new MsgProto.Result();
      try {
        msg.mergeFrom(result);
        msg.ret.a();
      }
      catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
      }
    } else if (key.equals("venue_info")) {
      MsgProto.Venue venue = new MsgProto.Venue();
      try {
        venue.mergeFrom(result);
        // A VenueInfo is created when the screen has none yet, so saveVenue always has a target to
        // fill.
        if (this.activity.venue == null) {
          this.activity.venue = new VenueInfo();
        }
        this.activity.dataManager.saveVenue(venue, this.activity.venue);
        // Code 1 is sent only after a successful decode and save. A decode failure leaves the
        // refresh running.
        this.activity.sendMessage(1);
      }
      catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
      }
    } else {
      this.activity.showMessage("不好意思，后台好像出问题了~");
    }
  }
}
