/*
 * Runnable that makes the emoteInput view visible when run, whatever its visibility was before.
 */
package com.valvalix.activity.message;

import android.view.View;

class BaseMessageShowPanel implements Runnable {
final BaseMessageActivity activity;
  BaseMessageShowPanel(BaseMessageActivity a) {
    activity=a;
  }

  public void run() {
    activity.emoteInput.setVisibility(View.VISIBLE);
  }
}
