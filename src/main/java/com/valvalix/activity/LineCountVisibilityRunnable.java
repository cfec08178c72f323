/*
 * Shows the people menu button only when the selected container has more lines than it shows, and
 * hides it otherwise.
 */
package com.valvalix.activity;

import android.view.View;

class LineCountVisibilityRunnable implements Runnable {
	final CampaignCreateActivity activity;

	LineCountVisibilityRunnable(CampaignCreateActivity createActivity) {
		activity = createActivity;
	}

	@Override
	public void run() {
		if (activity.selectedContainer.getShowLine() < activity.selectedContainer.getLineCount())
			activity.peopleMenuButton.setVisibility(View.VISIBLE);
		else
			activity.peopleMenuButton.setVisibility(View.GONE);
	}
}
