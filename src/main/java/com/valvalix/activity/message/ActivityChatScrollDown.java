/*
 * Runnable that sets the chat list selection to messages.size(), the number of loaded messages.
 */
package com.valvalix.activity.message;

class ActivityChatScrollDown implements Runnable {
final ActivityChatActivity activity;
  ActivityChatScrollDown(ActivityChatActivity ac) {
    activity=ac;
  }

  public void run() {
    activity.chatList.setSelection(activity.messages.size());
  }
}
