/*
 * Reloads the circle list when a local broadcast reports that a circle was joined, left, deleted,
 * updated or created. The owning CirclesActivity registers it, and it pushes the stored status 5
 * campaigns into the activity's fragment. Any other type value is ignored.
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CirclesActivity$MyBroadcastReceiver extends BroadcastReceiver {
	final CirclesActivity activity;

	public CirclesActivity$MyBroadcastReceiver(CirclesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		if (type.equals("exit_circle") || type.equals("join_circle")
				|| type.equals("delete_circle") || type.equals("update_circle")
				|| type.equals("create_circle")) {
			activity.circleFragment.setCampaigns(activity.dataManager
					.listCampaignsByStatus(5));
		}
	}
}
