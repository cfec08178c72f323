package com.valvalix.activity.message;

/**
 * Scrolls the chat list to its last row.
 */
class GroupChatScrollToEndTask implements Runnable {
final GroupChatActivity activity;
  GroupChatScrollToEndTask(GroupChatActivity ac) {
    this.activity=ac;
  }

  public void run() {
    activity.chatList.setSelection(activity.messages.size());
  }
}
