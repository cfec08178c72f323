/*
 * When run, hides the image browser's top bar and plays the top_out animation on it.
 */
package com.valvalix.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valvalix.R;

class HideAnimationRunnable implements Runnable
{
	final ImageBrowserActivity activity;
	HideAnimationRunnable(ImageBrowserActivity activity)
	{
		this.activity = activity;
	}
	public void run()
	{
		activity.topView.setVisibility(View.GONE);
		// The animation is loaded from the activity's context each time run is called.
		Animation animation = AnimationUtils.loadAnimation(activity.activity, R.anim.top_out);
		activity.topView.startAnimation(animation);
	}
}
