// Stand-in for the WeChat SDK (libammsdk) API (outside app, not served): records the last request
// sent instead of handing it to WeChat.
package com.tencent.mm.sdk.openapi;

public class IWXAPI {
	public SendMessageToWX$Req lastReq;

	public boolean sendReq(SendMessageToWX$Req req) {
		lastReq = req;
		// This returns true even when WeChat is absent, whereas the SDK's sendReq can return
		// false.
		return true;
	}
}
