/*
 * Play listener for one audio message item: on seek it stores the reported duration on the item's
 * message and redraws the duration, and it ignores progress and completion.
 */
package com.valvalix.activity.message;

import com.valvalix.view.AudioView.OnPlayListener;

class AudioMessageItemPlayListener implements OnPlayListener {
  final AudioMessageItem audioMessageItem;

  AudioMessageItemPlayListener(AudioMessageItem audioMessageItem) {
    this.audioMessageItem = audioMessageItem;
  }

  @Override
  public void onSeek(int duration) {
    audioMessageItem.message.duration = duration;
    audioMessageItem.showDuration();
  }

  @Override
  public void onProgress(int progress) {
  }

  @Override
  public void onPlayComplete() {
  }
}
