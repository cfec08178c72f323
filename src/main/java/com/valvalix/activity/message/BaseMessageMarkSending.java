/*
 * Runnable that, when run, gives a message that is unsent and has an empty status the sending
 * status, then redraws the list and selects position messages.size().
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

 class BaseMessageMarkSending implements Runnable {
   final BaseMessageActivity activity;
  private final Message message;

  BaseMessageMarkSending(BaseMessageActivity a, Message message) {
    this.activity=a;
    this.message = message;
  }

  public void run() {
    if (!message.isSend && message.status == "") {
      message.showStatus = true;
      message.status = "发送中…";
      activity.adapter.notifyDataSetChanged();
      activity.chatList.setSelection(activity.messages.size());
    }
  }
}
