package com.valvalix.activity.maintabs;

import com.valvalix.activity.AddContactActivity;
import com.valvalix.util.Utils;
import com.valvalix.view.HeaderLayout.onRightImageButtonClickListener;

/**
 * Adding a contact needs a login; otherwise the login dialog is shown, made here if initViews
 * made none.
 */
public class ContactActivity$OnRightImageButtonClickListener implements onRightImageButtonClickListener {
	final ContactActivity activity;

	public ContactActivity$OnRightImageButtonClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (!activity.application.isLoggedIn()) {
			if (activity.loginDialog == null)
				activity.loginDialog = Utils.makeLoginDialog(activity);
			activity.loginDialog.show();
		} else {
			activity.launchActivity(AddContactActivity.class);
		}

	}
}
