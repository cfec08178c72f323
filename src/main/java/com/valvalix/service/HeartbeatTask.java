package com.valvalix.service;

import java.util.TimerTask;

/**
 * Timer task that exits the process after 30 seconds without a channel, logs in again once
 * authenticated, and sends a "heart" request while logged in.
 */
class HeartbeatTask extends TimerTask
{
	HeartbeatTask(NetworkService service)
	{
		this.service = service;
	}

	public void run()
	{
		if(service.isNetworkAvailable())
		{
			if(service.handler == null || service.handler.getChannel() == null)
			{
				//当长时间断开连接没连上服务器 退出
				if(service.startTime > 0 && System.currentTimeMillis() - service.startTime > 1000 * 30)
					System.exit(0);
			}
			else service.startTime = 0;
			if(!service.loggedIn)
			{
				if(service.authenticated)
				{
					service.login();
				}
			}
			else
			{
				// The heartbeat goes out only when onStartCount is a multiple of 9; nothing in this
				// task changes onStartCount.
				if(service.onStartCount % 9 == 0)
					service.sendRequest("heart", null, new HeartbeatAckCallback(service));
			}
		}
	}

	final NetworkService service;
}
