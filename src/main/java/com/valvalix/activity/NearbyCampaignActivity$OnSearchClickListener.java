package com.valvalix.activity;

import com.valvalix.view.HeaderLayout$onSearchListener;

/**
 * Declares no search callbacks of its own and has an unassigned activity field.
 */
public class NearbyCampaignActivity$OnSearchClickListener implements HeaderLayout$onSearchListener
{
	NearbyCampaignActivity activity;
}
