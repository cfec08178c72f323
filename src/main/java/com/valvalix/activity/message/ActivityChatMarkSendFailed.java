/*
 * Runnable that, when run, gives a message that is still unsent the send-failed status and makes
 * it visible, then redraws the chat list through the adapter.
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

class ActivityChatMarkSendFailed implements Runnable {

  private final Message message;
final ActivityChatActivity activity;
   ActivityChatMarkSendFailed(ActivityChatActivity ac,Message message) {
    activity=ac;
    this.message=message;
  }

  public void run() {
    if (!message.isSend) {
      message.showStatus = true;
      message.status = "发送失败";
      activity.adapter.notifyDataSetChanged();
    }
  }
}
