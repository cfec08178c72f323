package com.valvalix.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Widens the layout's clip over the animation when showing, narrows it when hiding.
 */
class ShaderAnimation extends Animation {
	final ShaderAnimLayout mLayout;

	ShaderAnimation(ShaderAnimLayout layout) {
		this.mLayout = layout;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		mLayout.mClipFraction = mLayout.mHiding ? 1.0f - interpolatedTime : interpolatedTime;
		mLayout.invalidate();
	}
}
