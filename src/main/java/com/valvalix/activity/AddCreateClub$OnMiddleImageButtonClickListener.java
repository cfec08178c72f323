/*
 * Header middle-button handler that opens the search box in the referenced activity's header on
 * click.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class AddCreateClub$OnMiddleImageButtonClickListener implements
		HeaderLayout.onMiddleImageButtonClickListener {
	AddCreateClub activity;

	@Override
	public void onClick() {
		activity.header.showSearch();
	}

}
