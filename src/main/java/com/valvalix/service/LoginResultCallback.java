/*
 * Receives the server's login reply, stores the parsed result on the service, updates login state
 * and forwards the raw reply to the registered login callback, if any.
 */
package com.valvalix.service;

import android.os.RemoteException;
import android.util.Log;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;

class LoginResultCallback extends NetworkAIDLServiceCallback.Stub
{
	LoginResultCallback(NetworkService service)
	{
		this.service = service;
	}

	public void onMessageReceive(String cmd, byte data[])
	{
		if(!cmd.equals("result"))
			return;
		service.loginResult = new MsgProto.Result();
		try
		{
			// A parse failure is only printed, so the return code below is read from whatever was
			// merged.
			service.loginResult.mergeFrom(data);
		}
		catch(InvalidProtocolBufferMicroException invalidprotocolbuffermicroexception)
		{
			invalidprotocolbuffermicroexception.printStackTrace();
		}
		int i = service.loginResult.ret.a();
		// Code 0 marks success and saves the account; 10000 keeps the password, and any other code
		// clears it.
		if(i == 0)
		{
			service.loggedIn = true;
			service.saveAccount();
		} else
		if(i != 10000)
			service.password = null;
		// Cleared for every "result" reply, success or not.
		service.loggingIn = false;
		if(service.loginCallback != null)
			try
			{
				service.loginCallback.onMessageReceive("result", data);
				Log.d("service", "login success notify2");
			}
			catch(RemoteException remoteexception)
			{
				remoteexception.printStackTrace();
			}
	}

	final NetworkService service;
}
