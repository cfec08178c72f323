/*
 * Opens GroupProfileActivity for the current group when the header's right image button is tapped,
 * using request code 5, which GroupChatActivity.onActivityResult handles by finishing the chat on
 * RESULT_OK.
 */
package com.valvalix.activity.message;

import android.content.Intent;

import com.valvalix.activity.GroupProfileActivity;
import com.valvalix.view.HeaderLayout.onRightImageButtonClickListener;

public class GroupChatActivity$OnRightImageButtonClickListener implements
		onRightImageButtonClickListener {

	final GroupChatActivity activity;

	protected GroupChatActivity$OnRightImageButtonClickListener(GroupChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick() {
		
		Intent intent = new Intent(activity.activity, GroupProfileActivity.class);
		intent.putExtra("id", activity.groupId);
		activity.startActivityForResult(intent, 5);
	}

}
