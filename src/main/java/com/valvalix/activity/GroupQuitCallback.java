/*
 * Handles the reply to leaving a group. On code 0 it deletes the stored group and its
 * conversation, finishes the profile with RESULT_OK and broadcasts contact_change locally;
 * otherwise it shows the server's info text. The action name is not checked.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class GroupQuitCallback extends NetworkAIDLServiceCallback.Stub
{
	final GroupProfileActivity activity;
	GroupQuitCallback(GroupProfileActivity activity)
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
				this.activity.dataManager.deleteGroup(this.activity.group);
				this.activity.dataManager.deleteConversation(this.activity.groupId);
				this.activity.setResult(Activity.RESULT_OK);
				this.activity.finish();
				
				Intent intent = new Intent();
				intent.setAction("com.message");
				intent.putExtra("type", "contact_change");
				// Sent after finish, which only schedules teardown, so the activity's broadcast
				// manager is still reachable here.
				this.activity.localBroadcastManager.sendBroadcast(intent);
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
