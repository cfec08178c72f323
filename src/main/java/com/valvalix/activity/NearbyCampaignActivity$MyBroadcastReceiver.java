package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the list shown by the owning activity when a campaign is exited, joined, deleted or
 * updated.
 */
public class NearbyCampaignActivity$MyBroadcastReceiver extends BroadcastReceiver
{
	final NearbyCampaignActivity activity;

	public NearbyCampaignActivity$MyBroadcastReceiver(NearbyCampaignActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent)
	{
		// A broadcast without a "type" extra gives null here and the equals call throws.
		String str = paramIntent.getStringExtra("type");
		if ((str.equals("exit_activity")) || (str.equals("join_activity")) || (str.equals("delete_activity")) || (str.equals("update_activity")))
			this.activity.campaignFragment.setCampaigns(this.activity.dataManager.listNearbyCampaigns(3));
	}
}
