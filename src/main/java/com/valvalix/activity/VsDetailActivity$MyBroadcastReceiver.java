/*
 * Refreshes the detail screen's match from the server when a local broadcast arrives whose "type"
 * extra is "login" or "update_activity"; both call requestCampaignInfo on the owning activity, and
 * any other type is ignored.
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VsDetailActivity$MyBroadcastReceiver extends BroadcastReceiver {
	final VsDetailActivity activity;

	public VsDetailActivity$MyBroadcastReceiver(VsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		if (type.equals("login")) {
			activity.requestCampaignInfo();
		} else if (type.equals("update_activity")) {
			activity.requestCampaignInfo();
		}
	}
}
