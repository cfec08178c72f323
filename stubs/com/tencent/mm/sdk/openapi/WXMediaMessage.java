// Stand-in for the WeChat SDK (libammsdk) WXMediaMessage (outside app, not served).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	/**
	 * Takes only a webpage object, where the SDK accepts any IMediaObject.
	 */
	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
