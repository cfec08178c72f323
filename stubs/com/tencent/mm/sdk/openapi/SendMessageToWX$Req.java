// Stand-in for the WeChat SDK (libammsdk) SendMessageToWX.Req (outside app, not served); top-level
// under the name the app imports.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX$Req {
	public WXMediaMessage message;
	public String transaction;
	/** 0: chat session, 1: timeline */
	public int scene;
}
