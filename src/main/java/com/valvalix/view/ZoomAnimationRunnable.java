/*
 * Frame step of a linear zoom animation: each run computes the scale for the time since start,
 * applies it through the view's zoomTo with the stored mTargetX and mTargetZoom values, and
 * reposts itself on the view's handler until the duration has passed.
 */
package com.valvalix.view;

class ZoomAnimationRunnable implements Runnable {
	private final long mStartTime;
	private final float mTargetZoom;
	private final float mTargetX;
	private final float mDuration;
	private final float mStartValue;
	private final float mVelocity;
	final ImageViewTouchBase mView;

	ZoomAnimationRunnable(ImageViewTouchBase view,
			float durationMs, long startTime, float startScale,
			float incrementPerMs, float centerX, float centerY) {
		mView = view;
		mDuration = durationMs;
		this.mStartTime = startTime;
		this.mStartValue = startScale;
		this.mVelocity = incrementPerMs;
		this.mTargetX = centerX;
		this.mTargetZoom = centerY;
	}

	public void run() {
		long l = System.currentTimeMillis();
		// Elapsed time is capped at the duration, so the last frame lands exactly on start +
		// velocity * duration; e.g. start 1.0, 0.005 per ms and 200 ms give 1.5 at 100 ms and end
		// at 2.0.
		float f1 = Math.min(this.mDuration, (float) (l - this.mStartTime));
		// linear step from the start value
		float f2 = this.mStartValue + this.mVelocity * f1;
		this.mView.zoomTo(f2, this.mTargetX, this.mTargetZoom);
		if (f1 < this.mDuration)
			this.mView.mHandler.post(this);
	}
}
