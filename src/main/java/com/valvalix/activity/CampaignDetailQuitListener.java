/*
 * Dialog button handler that calls confirmField on the activity before dismissing
 * fieldConfirmDialog, so the dialog is still up while confirmField runs.
 */
package com.valvalix.activity;

import android.content.DialogInterface;

class CampaignDetailQuitListener implements
		android.content.DialogInterface.OnClickListener {

	final CampaignDetailActivity outerActivity;

	CampaignDetailQuitListener(CampaignDetailActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outerActivity.confirmField();
		outerActivity.fieldConfirmDialog.dismiss();
	}
}
