/*
 * Handles the conversation header's right button. When logged out it shows the login dialog,
 * creating one if none exists; when logged in it opens SelectContactActivity with disable_group
 * set to true.
 */
package com.valvalix.activity.maintabs;

import android.content.Intent;

import com.valvalix.activity.SelectContactActivity;
import com.valvalix.util.Utils;
import com.valvalix.view.HeaderLayout.onRightImageButtonClickListener;

public class ConversationActivity$OnRightImageButtonClickListener implements onRightImageButtonClickListener {
	final ConversationActivity activity;

	public ConversationActivity$OnRightImageButtonClickListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (!activity.application.isLoggedIn()) {
			if (activity.loginDialog == null)
				activity.loginDialog = Utils.makeLoginDialog(activity);
			activity.loginDialog.show();
		} else {
			Intent intent = new Intent(activity.activity15, SelectContactActivity.class);
			intent.putExtra("disable_group", true);
			// Request code 1 identifies this pick when the result comes back to the activity.
			activity.startActivityForResult(intent, 1);
		}
	}
}
