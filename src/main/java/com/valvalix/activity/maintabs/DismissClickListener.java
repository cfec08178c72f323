package com.valvalix.activity.maintabs;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	DismissClickListener(ConversationActivity baseActivity) {
		conversation = baseActivity;
	}

	/**
	 * Closes the group-name dialog without creating a group.
	 */
	public void onClick(DialogInterface dialog, int which) {
		conversation.editDialog.dismiss();
	}

	final ConversationActivity conversation;
}
