/*
 * Opens the owning friend discovery activity's filter dialog when the header's right button is
 * pressed; the dialog is built in that activity's setupFilterDialog.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class DiscoveryFriendActivity$OnRightImageButtonClickListener implements
		HeaderLayout.onRightImageButtonClickListener {
	final DiscoveryFriendActivity activity;

	public DiscoveryFriendActivity$OnRightImageButtonClickListener(
			DiscoveryFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.filterDialog.show();
	}
}
