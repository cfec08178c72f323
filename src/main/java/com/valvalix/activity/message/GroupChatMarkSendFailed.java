/*
 * Runnable that, if the group message is still unsent when it runs, shows the send-failed status
 * on it and refreshes the group chat adapter.
 */
package com.valvalix.activity.message;

import com.valvalix.entity.Message;

class GroupChatMarkSendFailed implements Runnable {

  private final Message message;
final GroupChatActivity activity;
  GroupChatMarkSendFailed(GroupChatActivity ac,Message message) {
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
