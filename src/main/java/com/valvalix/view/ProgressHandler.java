package com.valvalix.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Redraws the audio view for download progress (what 0) and ends the download state once the
 * source is set (what 3).
 */
class ProgressHandler extends Handler {
	final AudioView mAudioView;

	ProgressHandler(AudioView audioView, Looper looper) {
		super(looper);
		this.mAudioView = audioView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			mAudioView.playState = 0;
		}
		mAudioView.invalidate();
	}
}
