/*
 * A header right-button listener whose click does nothing.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class VenueDetailActivity$OnRightImageButtonClickListener
		implements HeaderLayout.onRightImageButtonClickListener {

	@Override
	public void onClick() {
	}
}
