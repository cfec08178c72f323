/*
 * Clears fetchingMessages when run, so ChatPollTask's next tick can call prepareRecorder again.
 */
package com.valvalix.activity.message;

class ActivityChatResetLoading implements Runnable {
final ActivityChatActivity activity;
  ActivityChatResetLoading(ActivityChatActivity ac) {
    activity=ac;
  }

  public void run() {
    activity.fetchingMessages = false;
  }
}
