/*
 * Reloads VsListActivity's campaign list when a broadcast arrives whose type is one of four
 * activity changes. VsListActivity registers it in initContent and unregisters it in onDestroy.
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VsListActivity$MyBroadcastReceiver extends BroadcastReceiver {
	final VsListActivity activity;

	public VsListActivity$MyBroadcastReceiver(VsListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 此方法在主线程运行
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Each broadcast on this filter needs a "type" extra, because equals is called on it
		// directly.
		String type = intent.getStringExtra("type");
		// 活动有变化时刷新比赛列表
		if (type.equals("exit_activity") || type.equals("join_activity")
				|| type.equals("delete_activity") || type.equals("update_activity"))
			activity.campaignFragment.setCampaigns(activity.dataManager.listCampaignsByStatus(3));
	}
}
