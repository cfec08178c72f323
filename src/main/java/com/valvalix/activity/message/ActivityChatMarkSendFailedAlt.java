/*
 * Runnable with the same check as ActivityChatMarkSendFailed: if isSend is still false when it
 * runs, the message shows the failure status and the chat adapter is refreshed.
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

class ActivityChatMarkSendFailedAlt implements Runnable {
final ActivityChatActivity activity;
  private final Message message;

  ActivityChatMarkSendFailedAlt(ActivityChatActivity ac,Message message) {
    this.activity=ac;
    this.message = message;
  }

  public void run() {
    if (!message.isSend) {
      message.showStatus = true;
      message.status = "发送失败";
      activity.adapter.notifyDataSetChanged();
    }
  }
}
