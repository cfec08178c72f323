package com.valvalix.activity.maintabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valvalix.util.Utils;

/**
 * Reacts to "com.message" broadcasts according to the "type" extra.
 */
public class MainTabActivity$MyBroadcastReceiver extends BroadcastReceiver {
	public MainTabActivity$MyBroadcastReceiver(MainTabActivity baseActivity) {
		activity = baseActivity;
	}

	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		if (type.equals("login")) {
			int state = intent.getIntExtra("state", 0);
			int ver = intent.getIntExtra("id", 0);
			int verCode = Utils.getVerCode(activity.app);
			// A server version ("id") newer than the installed version code brings up the update
			// dialog.
			if (ver > verCode) {
				activity.updateDialog.show();
			}
			// Any login state other than 0 or 10000 closes the tabs and returns to login.
			if (state != 0 && state != 10000) {
				activity.finish();
				activity.app.exitToLogin(activity);
			}
		} else if (type.equals("exit"))
			activity.finish();
		else if (type.equals("red_change")) {
			if (intent.hasExtra("noread")) {
				boolean flag = intent.getBooleanExtra("noread", false);
				// 0 and 8 are View.VISIBLE and View.GONE.
				if (flag)
					activity.unreadDot.setVisibility(View.VISIBLE);
				else
					activity.unreadDot.setVisibility(View.GONE);
			}
		} else if (type.equals("conversation_change"))
			activity.updateUnreadDot();
	}

	final MainTabActivity activity;
}
