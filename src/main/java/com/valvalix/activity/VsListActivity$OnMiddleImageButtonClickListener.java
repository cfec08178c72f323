/*
 * Shows the search field of the linked activity's header when its middle image button is clicked.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class VsListActivity$OnMiddleImageButtonClickListener implements HeaderLayout.onMiddleImageButtonClickListener {
	VsListActivity activity;

	@Override
	public void onClick() {
		activity.headerLayout.showSearch();
	}
}
