/*
 * Listens for local broadcasts. When the intent's "type" extra is "contact_change", it makes the
 * owning friend discovery activity drop people who are already known contacts.
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DiscoveryFriendActivity$MyBroadcastReceiver extends BroadcastReceiver {
	
	final DiscoveryFriendActivity activity;

	public DiscoveryFriendActivity$MyBroadcastReceiver(DiscoveryFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String key = intent.getStringExtra("type");
		if (key.equals("contact_change")) {
			activity.removeContacts();
		} else {
			key.equals("account_change");
		}
	}
}
