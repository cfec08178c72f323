/*
 * Runnable that, if the message is still unsent when it runs, shows the send-failed status on it
 * and redraws the base message list.
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

 class BaseMessageMarkSendFailed implements Runnable {
   final BaseMessageActivity activity;
  private final Message message;

   BaseMessageMarkSendFailed(BaseMessageActivity ac,Message message) {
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
