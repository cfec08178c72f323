/*
 * Dialog button handler whose only step is dismissing the detail activity's quitDialog, leaving
 * campaign state and requests untouched.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class CampaignDetailCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final CampaignDetailActivity outerActivity;
	CampaignDetailCancelListener(CampaignDetailActivity activity) {
		this.outerActivity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		outerActivity.quitDialog.dismiss();
	}
}
