/*
 * Dialog button handler that closes the detail activity's cancelDialog and then calls
 * requestDelete on the activity, in that order.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class CampaignDetailConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final CampaignDetailActivity outerActivity;

	CampaignDetailConfirmListener(CampaignDetailActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outerActivity.cancelDialog.dismiss();
		outerActivity.requestDelete();
	}
}
