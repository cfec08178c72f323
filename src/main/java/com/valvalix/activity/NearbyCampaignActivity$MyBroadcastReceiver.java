/*
 * Broadcast receiver that reloads the nearby campaign list in the owning activity's fragment. It
 * does so when a broadcast's "type" extra reports a campaign being exited, joined, deleted or
 * updated, and ignores every other type.
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NearbyCampaignActivity$MyBroadcastReceiver extends BroadcastReceiver
{
	final NearbyCampaignActivity activity;

	public NearbyCampaignActivity$MyBroadcastReceiver(NearbyCampaignActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String type = intent.getStringExtra("type");
		if ((type.equals("exit_activity")) || (type.equals("join_activity")) || (type.equals("delete_activity")) || (type.equals("update_activity")))
			this.activity.campaignFragment.setCampaigns(this.activity.dataManager.listNearbyCampaigns(3));
	}
}
