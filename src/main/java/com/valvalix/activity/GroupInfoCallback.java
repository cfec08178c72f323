/*
 * Refreshes a group profile from the server. On group_info it parses the reply into the activity's
 * GroupInfo, creating one for groupId if absent, and builds People entries holding only name and
 * uid. It then saves the group, broadcasts contact_change locally and reloads members on the UI
 * thread. On result it shows the server's info for nonzero codes, then redisplays existing
 * members. Both paths end the pull-to-refresh.
 */
package com.valvalix.activity;

import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.GroupInfo;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.SerializeUtils;

import java.util.ArrayList;
import java.util.List;

class GroupInfoCallback extends NetworkAIDLServiceCallback.Stub
{
	final GroupProfileActivity activity;
	GroupInfoCallback(GroupProfileActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onMessageReceive(String action, byte[] response)
	{
		if(action.equals("group_info"))
		{
			MsgProto.Group group = new MsgProto.Group();
			try
			{
				List<MsgProto.UserInfo> users = group.users.a();
				if(this.activity.group == null)
				{
					this.activity.group = new GroupInfo();
					this.activity.group.id = this.activity.groupId;
				}
				group.mergeFrom(response);
				List<People> list = new ArrayList<People>();
				for(int i = 0; i < users.size(); i++)
				{
					People p = new People();
					MsgProto.UserInfo user = users.get(i);
					p.name = user.name.a();
					p.uid = user.uid.a();
					list.add(p);
				}
				this.activity.group.name = group.name.a();
				// Both the serialized bytes and the live list are set so the stored and in-memory
				// members agree.
				this.activity.group.userbytes = SerializeUtils.serialize(list);
				this.activity.group.userList = list;
				this.activity.group.uid = group.uid.a();
				this.activity.group.updateTime = group.time.a();
				this.activity.dataManager.saveGroup(this.activity.group);
				Intent intent = new Intent();
				// Receivers of the com.message action learn from the type extra that contacts
				// changed.
				intent.setAction("com.message");
				intent.putExtra("type", "contact_change");
				this.activity.localBroadcastManager.sendBroadcast(intent);
				this.activity.activity.runOnUiThread(new GroupInfoRefreshRunnable(this));
			}
			catch (InvalidProtocolBufferMicroException e)
			{
				e.printStackTrace();
			}
		}
		else if(action.equals("result"))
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
			if(result.ret.a() != 0)
			{
				this.activity.showMessage(result.info.a());
			}
			// Runs whether the code was 0 or not, so the refresh indicator stops in both cases.
			this.activity.activity.runOnUiThread(new GroupInfoFailRunnable(this));
		}
	}
}
