package com.valvalix.activity.maintabs;

import com.valvalix.activity.AddContactActivity;
import com.valvalix.view.HeaderLayout.onRightImageButtonClickListener;

/**
 * Adding a contact needs a login; otherwise the login dialog made in initViews is shown.
 */
public class ContactActivity$OnRightImageButtonClickListener implements onRightImageButtonClickListener {
	final ContactActivity activity;

	public ContactActivity$OnRightImageButtonClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (!activity.application.isLoggedIn()) {
			activity.loginDialog.show();
		} else {
			activity.launchActivity(AddContactActivity.class);
		}

	}
}
