/*
 * Shows the venue activity's category filter dialog when the header's right button is pressed; the
 * choices are applied when the dialog reports onOk.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class DiscoveryVenueActivity$OnRightImageButtonClickListener implements
		HeaderLayout.onRightImageButtonClickListener {
	final DiscoveryVenueActivity activity;

	public DiscoveryVenueActivity$OnRightImageButtonClickListener(
			DiscoveryVenueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.filterDialog.show();
	}
}
