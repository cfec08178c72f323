package com.valvalix.view;

import java.util.TimerTask;

/**
 * Steps the playing animation one frame per tick while the clip plays.
 */
class PlayProgressTask extends TimerTask {
	final AudioView mAudioView;

	PlayProgressTask(AudioView audioView) {
		this.mAudioView = audioView;
	}

	@Override
	public void run() {
		if (mAudioView.mediaPlayer != null && mAudioView.mediaPlayer.isPlaying()) {
			mAudioView.frameIndex++;
			mAudioView.postInvalidate();
		}
	}
}
