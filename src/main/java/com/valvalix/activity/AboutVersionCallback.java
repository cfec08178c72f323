/*
 * Decodes a result message from the network service and compares r.id.a() with the installed
 * version code. A larger server value posts a ShowUnreadRunnable to the UI thread; otherwise a
 * fixed message is shown, but only when showLatestToast is set. The uri argument is never read.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.util.Utils;

/**
 * Compares the server's version code with the installed one.
 */
class AboutVersionCallback extends NetworkAIDLServiceCallback.Stub {
	
	final AboutActivity activity;
	
	/**
	 * When false, nothing is shown if no newer version exists; the flag is also handed to
	 * ShowUnreadRunnable.
	 */
	private final boolean showLatestToast;
	
	AboutVersionCallback(AboutActivity activity, boolean showLatestToast) {
		this.activity = activity;
		this.showLatestToast = showLatestToast;
	}
	
	@Override
	public void onMessageReceive(String uri, byte[] data) {
		MsgProto.Result r = new MsgProto.Result();
		try {
			r.mergeFrom(data);
			if (r.id.a() > Utils.getVerCode(activity.application)) {
				activity.activity.runOnUiThread(new ShowUnreadRunnable(this, showLatestToast));
			} else {
				if (showLatestToast) {
					activity.showMessage("当前已是最新版");
				}
			}
		} catch (InvalidProtocolBufferMicroException e) {
			// A malformed payload is only logged, so no message appears.
			e.printStackTrace();
		}
	}

}
