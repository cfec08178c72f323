/*
 * Dialog button handler that closes quitDialog and then calls requestExit;
 * CampaignDetailCancelListener closes the same dialog without that call.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class CampaignDetailLeaveListener implements
		android.content.DialogInterface.OnClickListener {
	final CampaignDetailActivity outerActivity;

	CampaignDetailLeaveListener(CampaignDetailActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outerActivity.quitDialog.dismiss();
		outerActivity.requestExit();
	}
}
