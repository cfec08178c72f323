package com.valvalix.activity;

import com.valvalix.view.HeaderLayout$onRightImageButtonClickListener;

/**
 * The right header button opens CircleCreateActivity to start a new circle.
 */
public class CirclesActivity$OnRightImageButtonClickListener implements
		HeaderLayout$onRightImageButtonClickListener {

	final CirclesActivity activity;

	public CirclesActivity$OnRightImageButtonClickListener(CirclesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightClick() {
		activity.launchActivity(CircleCreateActivity.class);
	}
}
