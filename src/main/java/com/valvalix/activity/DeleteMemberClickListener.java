/*
 * Click handler for a member view in delete mode: the view's tag holds the member uid, which is
 * sent with the group id as delete_group_member.
 */
package com.valvalix.activity;

import android.view.View;

import com.valvalix.proto.MsgProto;

class DeleteMemberClickListener implements View.OnClickListener
{
	final GroupProfileActivity activity;
	DeleteMemberClickListener(GroupProfileActivity activity)
	{
		this.activity = activity;
	}
	public void onClick(final View view)
	{
		String tag = (String) view.getTag();
		MsgProto.Id delete = new MsgProto.Id();
		delete.id.a(activity.groupId);
		delete.extra.a(tag);
		// A view with no tag sends no request.
		if(tag != null)
			this.activity.requestHelper.sendRequest("delete_group_member", delete.toByteArray(), new DeleteMemberCallback(this, tag, view));
	}
}
