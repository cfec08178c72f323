/*
 * Same single step as CampaignFragmentRefreshRunnable: onRefreshComplete on the fragment's
 * listView, with no list rebuild.
 */
package com.valvalix.activity;

class CampaignFragmentStopRefreshRunnable implements Runnable {

	final CampaignFragment outerFragment;

	CampaignFragmentStopRefreshRunnable(CampaignFragment campaignFragment) {
		this.outerFragment = campaignFragment;
	}
	@Override
	public void run() {
		outerFragment.listView.onRefreshComplete();
	}
}
