package com.valvalix.activity;

import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Refetches group info when a "result" reply reports success.
 */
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
			// The result is never parsed from the response, so its fields hold only their initial
			// values.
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
