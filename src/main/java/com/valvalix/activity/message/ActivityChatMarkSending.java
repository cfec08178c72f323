/*
 * Runnable that, when run, shows the sending status on a message that is unsent and whose status
 * is still the empty string, then redraws the chat list.
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

class ActivityChatMarkSending implements Runnable {
final ActivityChatActivity activity;
  Message message;

  public ActivityChatMarkSending(ActivityChatActivity ac,Message m) {
    this.activity=ac;
    message = m;
  }

  public void run() {
    if (!message.isSend && message.status == "") {
      message.showStatus = true;
      message.status = "发送中…";
      activity.adapter.notifyDataSetChanged();
    }
  }
}
