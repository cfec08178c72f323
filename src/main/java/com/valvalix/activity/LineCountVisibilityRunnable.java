package com.valvalix.activity;

import android.view.View;

class LineCountVisibilityRunnable implements Runnable {
	final CampaignCreateActivity activity;

	LineCountVisibilityRunnable(CampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void run() {
		// Shows the clear icon only when the text has more lines than are currently displayed.
		if (activity.selectedContainer.getShowLine() < activity.selectedContainer.getLineCount())
			activity.clearIcon.setVisibility(View.VISIBLE);
		else
			activity.clearIcon.setVisibility(View.GONE);
	}
}
