/*
 * Applied once a recording stops: a recording that is too short sets state 1 and shows a notice,
 * any other sets state 3, and the record button is enabled again either way.
 */
package com.valvalix.activity.message;

//录音结束后，给UI予响应
class BaseMessageFinishRecording implements Runnable {
final BaseMessageActivity activity;
  BaseMessageFinishRecording(BaseMessageActivity a)
  {
    activity=a;
  }
  public void run() {
    if (!activity.isRecordLongEnough()) {
      activity.setRecordState(1);
      activity.showMessage("时间太短");
    } else {
      activity. setRecordState(3);
    }
    activity.recordButton.setEnabled(true);
  }
}
