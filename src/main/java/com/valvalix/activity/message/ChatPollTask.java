/*
 * Timer task that calls prepareRecorder on each tick, but only while messageSent and
 * fetchingMessages are both false.
 */
package com.valvalix.activity.message;

import java.util.TimerTask;

class ChatPollTask extends TimerTask {
  final ActivityChatActivity activity;

  ChatPollTask(ActivityChatActivity activityChatActivity) {
    activity = activityChatActivity;
  }

  public void run() {
    if (!activity.messageSent && !activity.fetchingMessages) {
      activity.prepareRecorder();
    }
  }
}
