/*
 * Runnable that moves the chat list selection to messages.size(), the count of loaded messages,
 * taking the list to its end.
 */
package com.valvalix.activity.message;

class ActivityChatScrollDownTask implements Runnable {
final ActivityChatActivity activity;
  ActivityChatScrollDownTask(ActivityChatActivity operActivity) {
    activity = operActivity;
  }

  public void run() {
    activity.chatList.setSelection(activity.messages.size());
  }
}
