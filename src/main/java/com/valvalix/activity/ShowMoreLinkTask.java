/*
 * Shows the more-members button and makes memberLayout clickable only when it has more lines than
 * it shows. Otherwise it hides the button and removes the click listener.
 */
package com.valvalix.activity;

import android.view.View;

class ShowMoreLinkTask implements Runnable {
	final CircleDetailActivity activity;

	ShowMoreLinkTask(CircleDetailActivity circleDetailActivity) {
		activity = circleDetailActivity;
	}

	public void run() {
		if (activity.memberLayout.getShowLine() < activity.memberLayout.getLineCount()) {
			activity.memberButton.setVisibility(View.VISIBLE);
			activity.memberLayout.setOnClickListener(activity);
		} else {
			activity.memberButton.setVisibility(View.GONE);
			activity.memberLayout.setOnClickListener(null);
		}
	}
}
