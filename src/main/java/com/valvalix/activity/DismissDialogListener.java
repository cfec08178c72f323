/*
 * Dismisses the detail screen's field confirmation dialog, whichever dialog button was clicked.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final CampaignDetailActivity activity;

	DismissDialogListener(CampaignDetailActivity campaigndetailactivity) {
		activity = campaigndetailactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.fieldConfirmDialog.dismiss();
	}
}
