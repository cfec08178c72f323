/*
 * Header middle-button handler that opens the search field in the owning CirclesActivity's header.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class CirclesActivity$OnMiddleImageButtonClickListener implements
		HeaderLayout.onMiddleImageButtonClickListener {

	CirclesActivity activity;

	@Override
	public void onClick() {
		activity.headerLayout.showSearch();
	}
}
