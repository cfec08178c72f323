// Stand-in for the WeChat SDK (libammsdk) WXWebpageObject (outside app, not served).
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
