/*
 * Play listener for the base message screen: each progress value is posted to hintText as a
 * BaseMessageProgressText, and completion of playback sets record state 3.
 */
package com.valvalix.activity.message;

import com.valvalix.view.AudioView.OnPlayListener;

class BaseMessagePlayListener implements OnPlayListener {
	final BaseMessageActivity activity;

	BaseMessagePlayListener(BaseMessageActivity a) {
		activity=a;
	}

	@Override
	public void onSeek(int delay) {
	}

	@Override
	public void onProgress(int progress) {
		activity.hintText
				.post(new BaseMessageProgressText(this, progress));
	}

	@Override
	public void onPlayComplete() {
		activity.setRecordState(3);
	}
}
