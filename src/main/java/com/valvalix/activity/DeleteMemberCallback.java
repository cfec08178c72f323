/*
 * Processes the reply to a delete_group_member request. When the result code is 0, it drops the
 * member whose uid equals the clicked tag from the group, re-serializes the member list into
 * userbytes and saves the group. It then removes the member's view on the UI thread. Any other
 * code shows the server's info text.
 */
package com.valvalix.activity;

import android.view.View;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.SerializeUtils;

class DeleteMemberCallback extends NetworkAIDLServiceCallback.Stub
{
	final DeleteMemberClickListener owner;
	private final String tag;
	private final View view;
	DeleteMemberCallback(DeleteMemberClickListener owner, String tag, View view)
	{
		this.owner = owner;
		this.tag = tag;
		this.view = view;
	}
	@Override
	public void onMessageReceive(String action, byte[] response)
	{
		MsgProto.Result result = new MsgProto.Result();
		try
		{
			result.mergeFrom(response);
			if(result.ret.a() == 0)
			{
				for(int j = 0; j < owner.activity.group.userList.size(); j++)
				{
					if(owner.activity.group.userList.get(j).uid.equals(tag))
					{
						owner.activity.group.userList.remove(j);
						// userbytes is refreshed along with userList so the saved group matches
						// the list after removal.
						owner.activity.group.userbytes = SerializeUtils.serialize(owner.activity.group.userList);
						owner.activity.dataManager.saveGroup(owner.activity.group);
						break;
					}
				}
				owner.activity.activity.runOnUiThread(new RemoveMemberViewRunnable(this, view));
			}
			else
			{
				owner.activity.showMessage(result.info.a());
			}
		}
		catch (InvalidProtocolBufferMicroException e)
		{
			e.printStackTrace();
		}
	}
}
