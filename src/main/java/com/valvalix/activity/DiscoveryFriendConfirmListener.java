/*
 * Dialog button listener that copies the filter dialog's selection into genderFilter, runs
 * applyFilter and then refreshList, and dismisses the dialog last.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

/**
 * Applies the choice of the people filter dialog.
 */
class DiscoveryFriendConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	
	final DiscoveryFriendActivity activity;
	
	DiscoveryFriendConfirmListener(DiscoveryFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.genderFilter = activity.filterDialog.getSelected();
		activity.applyFilter();
		activity.refreshList();
		activity.filterDialog.dismiss();
	}
	
}
