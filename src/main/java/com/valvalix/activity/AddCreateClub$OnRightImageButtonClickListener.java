/*
 * Header right-button handler that starts CircleCreateActivity through the AddCreateClub passed to
 * its constructor, which initViews supplies as itself.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class AddCreateClub$OnRightImageButtonClickListener implements
		HeaderLayout.onRightImageButtonClickListener {
	final AddCreateClub activity;

	public AddCreateClub$OnRightImageButtonClickListener(AddCreateClub activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.launchActivity(CircleCreateActivity.class);
	}

}
