/*
 * Handler for list signals from CampaignFragment: UPDATE_LIST rebuilds the list before calling
 * onRefreshComplete, CANCEL_UPDATE_LIST only calls onRefreshComplete, and other codes are ignored.
 */
package com.valvalix.activity;

import android.os.Handler;
import android.os.Message;

class CampaignFragmentHandler extends Handler {

	final CampaignFragment outerFragment;

	CampaignFragmentHandler(CampaignFragment campaignFragment) {
		this.outerFragment = campaignFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CampaignFragment.UPDATE_LIST:
			outerFragment.refreshList();
			outerFragment.listView.onRefreshComplete();
			break;
		case CampaignFragment.CANCEL_UPDATE_LIST:
			outerFragment.listView.onRefreshComplete();
			break;
		default:
			break;

		}
	}

}
