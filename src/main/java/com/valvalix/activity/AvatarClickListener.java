/*
 * Starts EditAvatarActivity for a result; request code 3 is the code IndividualCenter's
 * onActivityResult receives for it.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.view.View;

/**
 * The avatar opens the avatar editor; its result (request 3) reloads the avatar.
 */
class AvatarClickListener implements View.OnClickListener {
	final IndividualCenter activity;

	AvatarClickListener(IndividualCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, EditAvatarActivity.class), 3);
	}
}
