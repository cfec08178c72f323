/*
 * Runnable whose single step is calling onRefreshComplete on the fragment's listView; it never
 * rebuilds the list itself.
 */
package com.valvalix.activity;

class CampaignFragmentRefreshRunnable implements Runnable {

	final CampaignFragment outerFragment;

	CampaignFragmentRefreshRunnable(CampaignFragment campaignFragment) {
		this.outerFragment = campaignFragment;
	}

	@Override
	public void run() {
		outerFragment.listView.onRefreshComplete();
	}
}
