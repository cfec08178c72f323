/*
 * Runnable that sets the chat list selection to messages.size(), the index after the last message.
 */
package com.valvalix.activity.message;

class ActivityChatScrollToEnd implements Runnable {
final ActivityChatActivity activity;
  ActivityChatScrollToEnd(ActivityChatActivity ac) {
    activity=ac;
  }

  public void run() {
    activity.chatList.setSelection(activity.messages.size());
  }
}
