/*
 * Decides after layout whether the member layout hides lines, toggling moreButton and the
 * activity's click handling on the member layout.
 */
package com.valvalix.activity;

import android.view.View;

class CampaignDetailExpandRunnable implements Runnable {

	final CampaignDetailActivity outerActivity;

	CampaignDetailExpandRunnable(CampaignDetailActivity activity) {
		this.outerActivity = activity;
	}

	@Override
	public void run() {
		// With 2 lines shown out of 3 the button appears and clicks go to the activity; with 3 of
		// 3 it is hidden and the listener removed.
		if (outerActivity.memberLayout.getShowLine() < outerActivity.memberLayout
				.getLineCount()) {
			outerActivity.moreButton.setVisibility(View.VISIBLE);
			outerActivity.memberLayout.setOnClickListener(outerActivity);
		} else {
			outerActivity.moreButton.setVisibility(View.GONE);
			outerActivity.memberLayout.setOnClickListener(null);
		}
	}
}
