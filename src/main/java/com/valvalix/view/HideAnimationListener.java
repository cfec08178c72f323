/*
 * Sets the layout to GONE in onAnimationEnd, so it stops taking space after the animation; start
 * and repeat are ignored.
 */
package com.valvalix.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes the layout away once its hide animation has run.
 */
class HideAnimationListener implements Animation.AnimationListener {
	final ShaderAnimLayout mLayout;

	HideAnimationListener(ShaderAnimLayout layout) {
		this.mLayout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		mLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
