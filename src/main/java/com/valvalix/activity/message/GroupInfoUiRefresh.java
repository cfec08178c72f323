/*
 * Runnable posted to the UI thread by GroupInfoCallback after the group is saved and broadcast; it
 * calls the activity's startRecording.
 */
package com.valvalix.activity.message;

class GroupInfoUiRefresh implements Runnable {
final GroupInfoCallback callback;
  GroupInfoUiRefresh(GroupInfoCallback groupInfoCallback) {
    this.callback = groupInfoCallback;
  }

  public void run() {
      callback.activity.startRecording();
  }
}
