/*
 * Compares the number in the server reply's id field with the installed app's version code. Only
 * when the server's number is greater does it post SettingShowUpdateRunnable to the UI thread.
 * Equal or lower values, and replies that fail to decode, change nothing.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.Utils;

class SettingVersionCallback extends NetworkAIDLServiceCallback.Stub
{
	SettingVersionCallback(final SettingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onMessageReceive(final String callbackId, final byte[] result)
	{
		final MsgProto.Result msg = new MsgProto.Result();
		try
		{
			msg.mergeFrom(result);
			
			final int versionCode = Utils
					.getVerCode(this.activity.application);
			
			// For example, id 12 against installed code 11 shows the indicator, while 11 against
			// 11 does not.
			if (msg.id.a() > versionCode)
			{
				activity.activity.runOnUiThread(new SettingShowUpdateRunnable(this));
			}
		}
		catch (final InvalidProtocolBufferMicroException e)
		{
			e.printStackTrace();
		}
		
	}
	
	final SettingActivity activity;
}
