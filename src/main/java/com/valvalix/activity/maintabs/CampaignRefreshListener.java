package com.valvalix.activity.maintabs;

import android.view.View;

import com.valvalix.activity.CampaignFragment$OnListRefresh;

class CampaignRefreshListener implements CampaignFragment$OnListRefresh {
	final CampaignActivity campaign;

	CampaignRefreshListener(CampaignActivity baseActivity) {
		campaign = baseActivity;
	}

	/**
	 * An authorized user sees the pre-campaign banner when the list is empty. Anyone else sees the
	 * placeholder instead.
	 */
	@Override
	public void onListEmpty() {
		if (campaign.application.isLoggedIn()) {
			campaign.preCampaignBanner.setVisibility(View.VISIBLE);
		} else {
			campaign.placeholderView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onListNotEmpty() {
		if(campaign.application.isLoggedIn()) {
			campaign.preCampaignBanner.setVisibility(View.GONE);
		} else {
			campaign.placeholderView.setVisibility(View.GONE);
		}
	}
}
