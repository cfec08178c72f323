/*
 * Dialog button listener that stores the filter dialog's selection in genderFilter, then runs
 * applyCategoryFilter and filterCoaches in that order, and dismisses the dialog last.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

/**
 * Applies the choice of the coach filter dialog.
 */
class DiscoveryCoachConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	
	final DiscoveryCoachActivity activity;
	
	DiscoveryCoachConfirmListener(DiscoveryCoachActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.genderFilter = activity.filterDialog.getSelected();
		activity.applyCategoryFilter();
		activity.filterCoaches();
		activity.filterDialog.dismiss();
	}

}
