/*
 * Dialog button listener that only dismisses the coach filter dialog, leaving genderFilter and the
 * shown coaches unchanged.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

/**
 * Closes the coach filter dialog.
 */
class DiscoveryCoachCancelListener implements
		android.content.DialogInterface.OnClickListener {

	final DiscoveryCoachActivity activity;
	
	DiscoveryCoachCancelListener(DiscoveryCoachActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.filterDialog.dismiss();
	}
	
}
