/*
 * Opens the category dialog when the header's right button is clicked; the dialog is built in
 * initContent, after this listener is attached.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class VsListActivity$OnRightImageButtonClickListener implements HeaderLayout.onRightImageButtonClickListener {
	final VsListActivity activity;

	public VsListActivity$OnRightImageButtonClickListener(VsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.categoryDialog.show();
	}
}
