/*
 * Listens for local broadcasts and, when the "type" extra is "login" or "update_activity", has the
 * held CupDetailActivity request fresh campaign info from the server; every other type, including
 * the activity's own "delete_activity" and "join_activity", is ignored.
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收约球消息
 * 
 */
public class CupDetailActivity$MyBroadcastReceiver extends BroadcastReceiver {
	final CupDetailActivity activity;

	public CupDetailActivity$MyBroadcastReceiver(CupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		if (type.equals("login")) { // 用户登录了
			activity.requestCampaignInfo();

		} else if (type.equals("update_activity")) { // 赛事更新了
			activity.requestCampaignInfo(); // 更新信息
		}
	}
}
