/*
 * Works like GroupChatMarkSending but does not scroll: when run, an unsent message gets the
 * sending status and the adapter is refreshed.
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

class GroupChatMarkSendingTask implements Runnable {
final GroupChatActivity activity;
  Message message;

  public GroupChatMarkSendingTask(GroupChatActivity ac,Message m) {
    this.activity=ac;
    message = m;
  }

  public void run() {
    final Message msg = message;
    if (!msg.isSend) {
      msg.showStatus = true;
      msg.status = "发送中…";
      activity.adapter.notifyDataSetChanged();
    }
  }
}
