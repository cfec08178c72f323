/*
 * Handles local "login" broadcasts for LoginActivity: state 0 opens MainTabActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes the login screen, and any other state shows the "info"
 * text; the loading indicator is dismissed either way.
 */
package com.valvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvalix.activity.maintabs.MainTabActivity;

public class LoginActivity$MyBroadcastReceiver extends BroadcastReceiver {

	final LoginActivity activity;

	public LoginActivity$MyBroadcastReceiver(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		// Other "type" values fall through without dismissing the loading indicator.
		if (type.equals("login")) {
			int state = intent.getIntExtra("state", 0);
			if (state == 0) {
				Intent intent1 = new Intent(activity.application, MainTabActivity.class);
				intent1.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent1);
				activity.finish();
			}else{
				String info = intent.getStringExtra("info");
				activity.showMessage(info);
			}
			activity.dismissLoading();
		}
	}

}
