package com.valvalix.activity.message;

/**
 * Scrolls the chat list to its last row.
 */
class GroupChatScrollToEndRetry implements Runnable {
final GroupChatActivity activity;
  GroupChatScrollToEndRetry(GroupChatActivity ac) {
    activity=ac;
  }

  public void run() {
    activity.chatList.setSelection(activity.messages.size());
  }
}
