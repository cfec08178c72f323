/*
 * Long-press handler that opens cancelDialog; returning false marks the press as not consumed, so
 * normal click handling can still follow.
 */
package com.valvalix.activity;

import android.view.View;

class CampaignDetailLongClickListener implements
		android.view.View.OnLongClickListener {

	final CampaignDetailActivity outerActivity;

	CampaignDetailLongClickListener(CampaignDetailActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		outerActivity.cancelDialog.show();
		return false;
	}

}
