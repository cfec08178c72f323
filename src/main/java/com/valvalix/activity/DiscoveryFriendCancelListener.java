/*
 * Dialog button listener that only dismisses the people filter dialog, leaving genderFilter and
 * the list untouched.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

/**
 * Closes the people filter dialog.
 */
class DiscoveryFriendCancelListener implements
		android.content.DialogInterface.OnClickListener {
	
	final DiscoveryFriendActivity activity;
	
	DiscoveryFriendCancelListener(DiscoveryFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.filterDialog.dismiss();
	}

}
