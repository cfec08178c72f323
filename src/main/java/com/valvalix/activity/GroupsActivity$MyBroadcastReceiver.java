/*
 * Refreshes the GroupsActivity group list from stored data whenever a local "com.message"
 * broadcast carries a "type" extra of "contact_change" or "account_change"; other types are
 * ignored.
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息广播接收类
 *
 */
public class GroupsActivity$MyBroadcastReceiver extends BroadcastReceiver {

	final GroupsActivity activity;

	public GroupsActivity$MyBroadcastReceiver(GroupsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String type = intent.getStringExtra("type");
		if (type.equals("contact_change")){
			activity.reloadGroups();
		}else if (type.equals("account_change")){
			activity.reloadGroups();
		}
	}

}
