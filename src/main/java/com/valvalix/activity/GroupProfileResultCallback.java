/*
 * Result handler for group profile requests. A result with code 0 triggers requestGroupInfo to
 * reload the group, and any other code shows the server's info text. Other actions are ignored.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class GroupProfileResultCallback extends NetworkAIDLServiceCallback.Stub
{
	final GroupProfileActivity activity;
	GroupProfileResultCallback(GroupProfileActivity activity)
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
			if(result.ret.a() == 0)
			{
				activity.requestGroupInfo();
			}
			else
			{
				activity.showMessage(result.info.a());
			}
		}
	}
}
