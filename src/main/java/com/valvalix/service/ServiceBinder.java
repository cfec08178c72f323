/*
 * Exposes the service to binder clients. Request, observer and account calls pass through to
 * NetworkService, while the setCurChat and getNotify methods share fields with MessageCallback so
 * it can skip notices for the chat on screen and report what it last notified.
 */
package com.valvalix.service;

class ServiceBinder extends NetworkAIDLService.Stub
{

	public ServiceBinder(NetworkService service)
	{
		this.service = service;
	}

	public void sendRequestExt(String cmd, byte data[], NetworkAIDLServiceCallback callback, boolean flag)
	{
		// These calls use the static NetworkService.service, not the service field passed in.
		NetworkService.service.sendRequestOrQueue(cmd, data, callback, flag);
	}

	public int registerObserver(String cmd, NetworkAIDLServiceCallback callback)
	{
		return NetworkService.service.addObserver(cmd, callback);
	}

	public void sendRequest(String cmd, byte data[], NetworkAIDLServiceCallback callback)
	{
		NetworkService.service.sendRequest(cmd, data, callback);
	}

	public void removeObserver(String cmd, int i)
	{
		NetworkService.service.removeObserver(cmd, i);
	}

	public void stopService()
	{
		NetworkService.stopPendingIntent(service.app);
	}

	public void login()
	{
		service.app.prepareLogin();
		// The login observer is added before login starts, so the login reply can reach
		// messageListener.
		registerObserver("login", service.messageListener);
		NetworkService.service.login();
	}

	public void registerLoginObserver(NetworkAIDLServiceCallback callback)
	{
		service.setLoginCallback(callback);
	}

	public void resetClient()
	{
		service.disconnect();
	}

	public void setAccount(String account, String password)
	{
		NetworkService.service.setCredentials(account, password);
	}

	public int getNotifyAid()
	{
		// userId holds the kind of the last notice (3 aid, 2 group, 1 user); any other kind yields
		// 0 here.
		if(service.userId == 3)
			return service.status;
		else return 0;
	}

	public int getNotifyGid()
	{
		if(service.userId == 2)
			return service.errorCode;
		else return 0;
	}

	public void setCurChatAid(int i)
	{
		// connectRetries records which kind of chat is current; each setter overwrites the kind
		// set by the others.
		service.heartbeatCount = i;
		service.connectRetries = 3;
	}

	public void setCurChatUser(String uid)
	{
		service.sessionKey = uid;
		service.connectRetries = 1;
	}

	public void setCurChatGid(int i)
	{
		service.reconnectCount = i;
		service.connectRetries = 2;
	}

	public String getNotifyUser()
	{
		if(service.userId == 1)
			return service.token;
		else return "";
	}

	final NetworkService service;
}
