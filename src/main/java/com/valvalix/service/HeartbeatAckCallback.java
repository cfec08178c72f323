/*
 * Handles the reply to a heartbeat request: any command other than "ok" counts as a lost session,
 * so the service disconnects and logs in again.
 */
package com.valvalix.service;

import android.util.Log;

class HeartbeatAckCallback extends NetworkAIDLServiceCallback.Stub 
{
	HeartbeatAckCallback(NetworkService service)
	{
		this.service = service;
	}

	public void onMessageReceive(String cmd, byte data[])
	{
		if(!cmd.equals("ok"))
		{
			service.disconnect();
			Log.d("service", "time out");
			service.login();
		}
	}

	final NetworkService service;
}
