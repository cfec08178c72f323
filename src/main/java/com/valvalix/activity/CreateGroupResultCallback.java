/*
 * Handles the server's reply to create_group; actions other than result are ignored. It builds a
 * GroupInfo from the returned id plus the name, user id and selected people held on the activity,
 * and saves it. It then opens the group chat for that id and appends the group to the activity's
 * list.
 */
package com.valvalix.activity;

import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.activity.message.GroupChatActivity;
import com.valvalix.entity.GroupInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class CreateGroupResultCallback extends NetworkAIDLServiceCallback.Stub
{
	final GroupsActivity activity;
	CreateGroupResultCallback(GroupsActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onMessageReceive(String action, byte[] response)
	{
		if(action.equals("result"))
		{
			MsgProto.Result result = new MsgProto.Result();
			try
			{
				result.mergeFrom(response);
			}
			catch (InvalidProtocolBufferMicroException e)
			{
				e.printStackTrace();
			}
			int groupId = result.id.a();
			GroupInfo group = new GroupInfo();
			group.id = groupId;
			group.uid = this.activity.userId;
			group.name = this.activity.name;
			// The group holds a reference to the activity's selectedPeople list, not a copy.
			group.userList = this.activity.selectedPeople;
			
			this.activity.dataManager.saveGroup(group);
			Intent intent = new Intent(this.activity.activity8, GroupChatActivity.class);
			intent.putExtra("id", groupId);
			this.activity.startActivity(intent);
			this.activity.groups.add(group);
			this.activity.activity8.runOnUiThread(new EmptyRunnable(this));
		}
	}
}
