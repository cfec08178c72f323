/*
 * Handles the reply to saving group settings. On code 0 it marks the group state 1, persists it
 * and finishes the profile with RESULT_OK; any other code shows the server's info text. The action
 * name is not checked.
 */
package com.valvalix.activity;

import android.app.Activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.persistent.Entity;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class GroupSaveCallback extends NetworkAIDLServiceCallback.Stub
{
	final GroupProfileActivity activity;
	GroupSaveCallback(GroupProfileActivity activity)
	{
		this.activity = activity;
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
				this.activity.group.state = 1;
				this.activity.dataManager.persistEntity((Entity) this.activity.group);
				this.activity.setResult(Activity.RESULT_OK);
				this.activity.finish();
			}
			else
			{
				this.activity.showMessage(result.info.a());
			}
		}
		catch (InvalidProtocolBufferMicroException e)
		{
			e.printStackTrace();
		}
	}
}
