/*
 * Runnable that sets the chat list selection to messages.size(), the count of loaded messages.
 */
package com.valvalix.activity.message;

class BaseMessageScrollToEnd implements Runnable {
  final BaseMessageActivity activity;
  BaseMessageScrollToEnd(BaseMessageActivity a) {
    activity=a;
  }

  public void run() {
    activity.chatList.setSelection(activity.messages.size());
  }
}
