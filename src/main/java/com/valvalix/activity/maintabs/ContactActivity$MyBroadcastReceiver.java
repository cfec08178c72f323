/*
 * Reloads the contact list through refreshContacts when a local broadcast carries a "type" extra
 * of contact_change or account_change; any other type is ignored. ContactActivity registers it for
 * the com.message action.
 */
package com.valvalix.activity.maintabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ContactActivity$MyBroadcastReceiver extends BroadcastReceiver {
	final ContactActivity activity;

	public ContactActivity$MyBroadcastReceiver(ContactActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		if (type.equals("contact_change")) {
			activity.refreshContacts();
		} else if (type.equals("account_change")) {
			activity.refreshContacts();
		}
	}
}
