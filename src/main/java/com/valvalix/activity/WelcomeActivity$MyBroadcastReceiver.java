/*
 * Reacts to local com.message broadcasts for WelcomeActivity by their type extra: service triggers
 * checkAndNavigate, and login finishes the screen when state is 0 or else shows loginLayout. A
 * missing state extra counts as 0, and any other type is ignored.
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class WelcomeActivity$MyBroadcastReceiver extends BroadcastReceiver {

	final WelcomeActivity welcomeActivity;

	public WelcomeActivity$MyBroadcastReceiver(WelcomeActivity welcomeActivity) {
		this.welcomeActivity = welcomeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		if ("service".equals(type)) {
			welcomeActivity.checkAndNavigate();
		} else if ("login".equals(type)) {
			int state = intent.getIntExtra("state", 0);
			if (state == 0) {
				welcomeActivity.finish();
			} else {
				welcomeActivity.loginLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
