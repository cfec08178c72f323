/*
 * Header right-button listener that opens the ball-category filter dialog of the activity it was
 * constructed with.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class NearbyCampaignActivity$OnRightImageButtonClickListener implements HeaderLayout.onRightImageButtonClickListener
{
	final NearbyCampaignActivity activity;

	public NearbyCampaignActivity$OnRightImageButtonClickListener(NearbyCampaignActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick()
	{
		this.activity.categoryDialog.show();
	}
}
