/*
 * Runnable posted to the UI thread by ActivityInfoCallback once the campaign is saved; it calls
 * the activity's startRecording.
 */
package com.valvalix.activity.message;

class ActivityInfoUiRefresh implements Runnable {
final ActivityInfoCallback callback;
  ActivityInfoUiRefresh(ActivityInfoCallback c) {
    this.callback=c;
  }

  public void run() {
      callback.activity.startRecording();
  }
}
