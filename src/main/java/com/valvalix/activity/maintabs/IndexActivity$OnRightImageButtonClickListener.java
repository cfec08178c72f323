/*
 * Header right-image-button callback whose onClick does nothing, so clicks are ignored.
 */
package com.valvalix.activity.maintabs;

import com.valvalix.view.HeaderLayout;

public class IndexActivity$OnRightImageButtonClickListener implements
		HeaderLayout.onRightImageButtonClickListener {

	@Override
	public void onClick() {
	}
}
