/*
 * Opens SelectContactActivity from the header's right button with "disable_group" set, under
 * request code 1, which GroupsActivity.onActivityResult checks before it opens a chat or asks for
 * a group name.
 */
package com.valvalix.activity;

import android.content.Intent;

import com.valvalix.view.HeaderLayout;

public class GroupsActivity$OnRightImageButtonClickListener implements HeaderLayout.onRightImageButtonClickListener {
	
	final GroupsActivity activity;

	

	public GroupsActivity$OnRightImageButtonClickListener(GroupsActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onClick() {
		
		Intent intent = new Intent(activity.activity8, SelectContactActivity.class);
		intent.putExtra("disable_group", true);
		activity.startActivityForResult(intent, 1);
		
	}

}
