/*
 * Posted by BaseMessagePlayListener for each progress report; it writes the progress, formatted by
 * AudioMessageItem.formatter, into hintText.
 */
package com.valvalix.activity.message;

 class BaseMessageProgressText implements Runnable {
   final BaseMessagePlayListener listener;
  private final int progress;

   BaseMessageProgressText(BaseMessagePlayListener l,int progress) {
this.listener=l;
    this.progress = progress;
  }

  public void run() {
    listener.activity.hintText.setText(AudioMessageItem.formatter.format(progress));
  }
}
