/*
 * Header right-button handler that starts CircleCreateActivity through the owning CirclesActivity,
 * which is given to the constructor and kept.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class CirclesActivity$OnRightImageButtonClickListener implements
		HeaderLayout.onRightImageButtonClickListener {

	final CirclesActivity activity;

	public CirclesActivity$OnRightImageButtonClickListener(CirclesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.launchActivity(CircleCreateActivity.class);
	}
}
