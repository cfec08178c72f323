/*
 * Signs the shared application in and sends single requests for the activity tests. as() binds the
 * network service only when the app is offline, then always registers and logs in the given uid,
 * so calling it again switches accounts on the same app. request() parses the first reply into a
 * Result and returns it.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.MessageMicro;
import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import org.robolectric.RuntimeEnvironment;

/**
 * Test setup: logs the app in as a new account of the stand-in; `request` sends one request through
 * the app's RequestHelper and waits for the reply.
 */
final class SignIn {
	static BaseApplication as(String uid) throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		if (!app.isOnline()) {
			Host.bindService();
		}
		Host.registerAndLogin(uid, "123456");
		return app;
	}

	static MsgProto.Result request(BaseApplication app, String action, MessageMicro<?> m) throws Exception {
		// A one-slot array lets the anonymous callback hand the reply back, and null in it means
		// no reply yet for the wait below.
		final MsgProto.Result[] reply = new MsgProto.Result[1];
		app.getRequestHelper().sendRequest(action, m == null ? null : m.toByteArray(), new NetworkAIDLServiceCallback.Stub() {
			@Override
			public void onMessageReceive(String action, byte[] data) {
				MsgProto.Result r = new MsgProto.Result();
				try {
					r.mergeFrom(data);
				} catch (Exception e) {
				}
				// reply[0] is set even when parsing throws, so any reply at all ends the wait.
				reply[0] = r;
			}
		});
		Host.idleUntil(() -> reply[0] != null);
		return reply[0];
	}
}
