/*
 * Header search listener type that keeps a field referencing the nearby-campaign activity.
 */
package com.valvalix.activity;

import com.valvalix.view.HeaderLayout;

public class NearbyCampaignActivity$OnSearchClickListener implements HeaderLayout.onSearchListener
{
	NearbyCampaignActivity activity;
}
