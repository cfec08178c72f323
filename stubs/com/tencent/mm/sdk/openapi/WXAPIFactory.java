// Stand-in for the WeChat SDK (libammsdk) factory (outside app, not served).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		// The context and appId are ignored here, whereas the SDK's factory ties the returned API
		// to that app id.
		return new IWXAPI();
	}
}
