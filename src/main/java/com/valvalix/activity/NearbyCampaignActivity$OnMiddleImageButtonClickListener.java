/*
 * Header middle-button listener that opens the search box on its activity's header layout.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class NearbyCampaignActivity$OnMiddleImageButtonClickListener implements HeaderLayout.onMiddleImageButtonClickListener
{
	NearbyCampaignActivity activity;

	@Override
	public void onClick()
	{
		this.activity.headerLayout.showSearch();
	}
}
