/*
 * Runnable that shows the sending status on any unsent group message, without checking its current
 * status, then redraws the list and selects position messages.size().
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

class GroupChatMarkSending implements Runnable {
final GroupChatActivity activity;
  private final Message message;

  GroupChatMarkSending(GroupChatActivity ac,Message message) {
    this.activity=ac;
    this.message = message;
  }

  public void run() {
    final Message msg = message;
    if (!msg.isSend) {
      msg.showStatus = true;
      msg.status = "发送中……";
      activity.adapter.notifyDataSetChanged();
      activity.chatList.setSelection(activity.messages.size());
    }
  }
}
