package com.valvalix.activity.maintabs;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.valvalix.proto.MsgProto;

class CreateGroupClickListener implements DialogInterface.OnClickListener {
	CreateGroupClickListener(ConversationActivity baseActivity) {
		conversation = baseActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// pendingText is kept so CreateGroupCallback can name the local group.
		conversation.pendingText = conversation.editDialog.getInputText();
		// An empty name leaves the dialog open with a hint.
		if (TextUtils.isEmpty(conversation.pendingText)) {
			conversation.showMessage("请输入群名称");
			return;
		} else {
			conversation.editDialog.dismiss();
			MsgProto.StringList stringlist = new MsgProto.StringList();
			// Every selected person's uid goes into the request, together with the group name.
			for (int j = 0; j < conversation.selectedPeople.size(); j++)
				stringlist.text.a(conversation.selectedPeople
						.get(j).uid);

			stringlist.name.a(conversation.pendingText);
			conversation.requestHelper.sendRequest("create_group", stringlist.toByteArray(),
					new CreateGroupCallback(conversation));
		}
	}

	final ConversationActivity conversation;
}
