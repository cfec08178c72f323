package com.valvalix.activity.message;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler for the base message screen. what 0 sends the uploaded message, 1 refreshes the
 * recording timer and progress.
 */
class BaseMessageHandler extends Handler {
  final BaseMessageActivity activity;
  BaseMessageHandler(BaseMessageActivity a)
  {
    activity=a;
  }
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 0:
      com.valvalix.entity.Message m = (com.valvalix.entity.Message) msg.obj;
      activity.sendMessage2(m);
      break;
    case 1:
      // The elapsed time is measured from recordStartTime, not taken from msg.arg1.
      activity. hintText.setText(AudioMessageItem.formatter.format((System.currentTimeMillis() - activity. recordStartTime)));
      // arg1 drives both the record bar and the play bar.
      activity.recordProgress.setProgress(msg.arg1);
      activity. playProgress.setProgress(msg.arg1);
      break;
    }
  }
};
