/*
 * Dialog listener that opens WelcomeActivity with a login extra set to true and finishes the
 * current activity. It then sends a local broadcast with action com.message and type exit.
 */
package com.valvalix.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valvalix.activity.WelcomeActivity;

class LogoutClickListener implements DialogInterface.OnClickListener {

	private final Activity activity;
	
	LogoutClickListener(
			Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, WelcomeActivity.class);
		intent.putExtra("login", true);
		activity.startActivity(intent);
		activity.finish();

		Intent intent2 = new Intent();
		intent2.setAction("com.message");
		intent2.putExtra("type", "exit");
		// LocalBroadcastManager delivers the intent only to receivers registered within this app's
		// process.
		LocalBroadcastManager bManager = LocalBroadcastManager
				.getInstance(activity.getApplicationContext());
		bManager.sendBroadcast(intent2);
	}
}
