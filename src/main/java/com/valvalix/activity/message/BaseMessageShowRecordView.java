/*
 * Runnable that makes the emoteContainer view visible when run, whatever its visibility was
 * before.
 */
package com.valvalix.activity.message;

import android.view.View;

class BaseMessageShowRecordView implements Runnable {
final BaseMessageActivity activity;
  BaseMessageShowRecordView(BaseMessageActivity bma) {
    activity=bma;
  }

  public void run() {
 activity.emoteContainer.setVisibility(View.VISIBLE);
  }
}
