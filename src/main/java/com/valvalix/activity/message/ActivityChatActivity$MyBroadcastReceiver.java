/*
 * Handles local broadcasts for the activity group chat screen. When the broadcast's type is
 * "service", it marks this group's chat as the current one, clears that group's notification if it
 * is the pending one, and asks the server for newer messages.
 */
package com.valvalix.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActivityChatActivity$MyBroadcastReceiver extends BroadcastReceiver
{
  final ActivityChatActivity activity;

  public ActivityChatActivity$MyBroadcastReceiver(ActivityChatActivity chatActivity)
  {
    this.activity = chatActivity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String str = intent.getStringExtra("type");
    // Other types, such as "send_message" or "conversation_change", are ignored here.
    if ("service".equals(str))
    {
      this.activity.application.setCurChatAid(this.activity.activityId);
      if (this.activity.application.getNotifyAid() == this.activity.activityId)
        this.activity.notificationManager.cancel(this.activity.application.getNotifyId());
      this.activity.prepareRecorder();
    }
  }
}
