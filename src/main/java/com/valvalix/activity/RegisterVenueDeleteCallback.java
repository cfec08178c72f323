package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

/**
 * Closes the venue screen with result -1 once the server reports ret 0 for a delete; other codes
 * are ignored.
 */
class RegisterVenueDeleteCallback extends NetworkAIDLServiceCallback.Stub
{
	RegisterVenueDeleteCallback(
			final RegisterVenueActivity$OnRightImageButtonClickListener l)
	{
		this.listener = l;
	}
	
	@Override
	public void onMessageReceive(final String callbackId, final byte[] result)
	{
		final MsgProto.Result msg = new MsgProto.Result();
		try
		{
			msg.mergeFrom(result);
			if (msg.ret.a() == 0)
			{
				listener.venueActivity.showMessage("删除场馆成功");
				listener.venueActivity.setResult(-1);
				listener.venueActivity.finish();
			}
		}
		catch (final InvalidProtocolBufferMicroException e)
		{
			e.printStackTrace();
		}
	}
	
	final RegisterVenueActivity$OnRightImageButtonClickListener listener;
}
