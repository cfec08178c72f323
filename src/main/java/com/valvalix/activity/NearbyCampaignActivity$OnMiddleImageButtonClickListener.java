package com.valvalix.activity;

import com.valvalix.view.HeaderLayout$onMiddleImageButtonClickListener;

/**
 * Opens the header search when the middle button is clicked; activity is never assigned here, so
 * it stays null.
 */
public class NearbyCampaignActivity$OnMiddleImageButtonClickListener implements HeaderLayout$onMiddleImageButtonClickListener
{
	NearbyCampaignActivity activity;

	@Override
	public void onMiddleImageButtonClick()
	{
		this.activity.headerLayout.showSearch();
	}
}
