/*
 * Dialog button handler that only closes cancelDialog, unlike CampaignDetailConfirmListener, which
 * closes the same dialog and then calls requestDelete.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class CampaignDetailDismissListener implements
		android.content.DialogInterface.OnClickListener {

	final CampaignDetailActivity outerActivity;

	CampaignDetailDismissListener(CampaignDetailActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outerActivity.cancelDialog.dismiss();
	}
}
