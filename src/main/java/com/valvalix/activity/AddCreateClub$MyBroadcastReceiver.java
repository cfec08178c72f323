/*
 * Refreshes the club list of the AddCreateClub it was built with. When a local broadcast's "type"
 * extra names one of five circle changes, it reloads the circle fragment with status-6 campaigns
 * from the data manager.
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AddCreateClub$MyBroadcastReceiver extends BroadcastReceiver {
	final AddCreateClub activity;

	public AddCreateClub$MyBroadcastReceiver(AddCreateClub activity1) {
		super();
		this.activity = activity1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		if (type.equals("exit_circle") || type.equals("join_circle")
				|| type.equals("delete_circle")
				|| type.equals("update_circle")
				|| type.equals("create_circle"))
			activity.circleFragment.setCampaigns(activity.dataManager.listCampaignsByStatus(6));
	}
}
