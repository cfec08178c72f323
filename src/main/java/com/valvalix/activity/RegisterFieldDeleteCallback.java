/*
 * Reacts to the server's reply to deleting a field. On ret zero it shows a success message and
 * finishes the field screen with result -1, which is Activity.RESULT_OK. A nonzero ret or an
 * undecodable reply leaves the screen open with no message.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

class RegisterFieldDeleteCallback extends NetworkAIDLServiceCallback.Stub
{
	RegisterFieldDeleteCallback(
			final RegisterFieldActivity$OnRightImageButtonClickListener l)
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
				listener.fieldActivity.showMessage("删除场地成功");
				listener.fieldActivity.setResult(-1);
				listener.fieldActivity.finish();
			}
		}
		catch (final InvalidProtocolBufferMicroException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Listener that holds the field screen, which this callback reports to and closes.
	 */
	final RegisterFieldActivity$OnRightImageButtonClickListener listener;
}
