/*
 * Takes the server address from a Result reply, once only, then logs in when both account and
 * password are set, or otherwise just opens a connection to that address and stores the handler.
 */
package com.valvalix.service;

import android.text.TextUtils;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;

class ServerIpCallback extends NetworkAIDLServiceCallback.Stub
{
	ServerIpCallback(NetworkService service)
	{
		this.service = service;
	}

	public void onMessageReceive(String cmd, byte data[])
	{
		// A non-empty static serverIP means an address was already taken, so later replies are
		// ignored.
		if(!TextUtils.isEmpty(NetworkService.serverIP))
			return;
		MsgProto.Result result = new MsgProto.Result();
		try
		{
			result.mergeFrom(data);
		}
		catch(InvalidProtocolBufferMicroException invalidprotocolbuffermicroexception)
		{
			invalidprotocolbuffermicroexception.printStackTrace();
		}
		NetworkService.serverIP = result.info.a();
		if(!TextUtils.isEmpty(service.account) && !TextUtils.isEmpty(service.password))
		{
			service.login();
		} else
		{
			service.handler = service.connectQuietly(NetworkService.serverIP);
			return;
		}
	}

	final NetworkService service;
}
