/*
 * Confirm handler for the group name dialog. It stores the typed name on the activity. If the name
 * is not empty, it closes the dialog and sends a create_group request carrying the selected
 * members' uids and that name; otherwise it shows a message.
 */
package com.valvalix.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;

class CreateGroupClickListener implements DialogInterface.OnClickListener
{
	final GroupsActivity activity;
	CreateGroupClickListener(GroupsActivity activity)
	{
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which)
	{
		// The name is kept on the activity because CreateGroupResultCallback reads it later to
		// build the saved group.
		this.activity.name = this.activity.nameDialog.getInputText();
		if(!TextUtils.isEmpty(this.activity.name))
		{
			this.activity.nameDialog.dismiss();
			MsgProto.StringList list = new MsgProto.StringList();
			for(int i = 0; i < this.activity.selectedPeople.size(); i++)
			{
				list.text.a(((People) this.activity.selectedPeople.get(i)).uid);
			}
			list.name.a(this.activity.name);
			this.activity.requestHelper.sendRequest("create_group", list.toByteArray(), new CreateGroupResultCallback(this.activity));
		}
		else
			this.activity.showMessage("请输入群名称");
	}
}
