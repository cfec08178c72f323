/*
 * Exercises NetworkService through a real session. The test logs in and catches the login
 * broadcast on the local "com.message" action. A location fix goes to the app and on to the
 * server. A request is sent while the channel is down. Finally, ClientHandler gets frames fed
 * directly, to show how a frame reaches observers and the callback waiting on its id. frame()
 * builds those frames in the layout the handler reads: a length byte, the action bytes, then an
 * 8-byte id.
 */
package com.valvalix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.proto.MsgProto;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.UpstreamMessageEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The service's session: the login broadcast, the location report, a request queued while the channel is down, replies matched by id. */
@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void logsInQueuesWhileDownAndReportsLocation() throws Exception {
		final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		final List<Intent> logins = new ArrayList<Intent>();
		Host.bindService();
		Host.online();
		// The receiver is registered before login so the login broadcast cannot be missed.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				if ("login".equals(intent.getStringExtra("type")))
					logins.add(intent);
			}
		}, new IntentFilter("com.message"));
		Host.registerAndLogin("13900000095", "123456");
		assertTrue(Host.idleUntil(() -> !logins.isEmpty()));
		// The first login broadcast carries state 0; -1 would mean the extra was absent.
		assertEquals(0, logins.get(0).getIntExtra("state", -1));

		// a fix from Android's LocationManager reaches the app and is reported with set_loc
		app.startLocation();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// The fix lands first in app.latitude and app.longitude, then in the server's users map
		// under this uid.
		assertTrue(Host.idleUntil(() -> app.latitude == 39.9 && app.longitude == 116.4));
		assertTrue(Host.idleUntil(() -> Host.<Map<String, MsgProto.UserInfo>> kept("users").get("13900000095").latitude.a() == 39.9));

		// channel down: the request waits in the queue and goes out once the service connects again
		NetworkService service = app.networkService;
		service.disconnect();
		final String[] reply = new String[1];
		service.sendRequest("get_version", null, new NetworkAIDLServiceCallback.Stub() {
			public void onMessageReceive(String action, byte[] data) {
				// Only the action is recorded, so any reply ends the wait.
				reply[0] = action;
			}
		});
		assertTrue(Host.idleUntil(() -> reply[0] != null));

		// a frame whose id matches no callback reaches the observers alone; the waiting callback stays until its own id comes
		final List<String> seen = new ArrayList<String>();
		final String[] own = new String[1];
		service.addObserver("notice", new NetworkAIDLServiceCallback.Stub() {
			public void onMessageReceive(String action, byte[] data) {
				seen.add(action);
			}
		});
		ClientHandler handler = service.handler;
		// A callback is registered by hand under id 77, as a sent request would be.
		handler.callbacks.put(77L, new NetworkAIDLServiceCallback.Stub() {
			public void onMessageReceive(String action, byte[] data) {
				own[0] = action;
			}
		});
		// Id 78 matches no callback, so only the notice observer sees it.
		handler.messageReceived(null, new UpstreamMessageEvent(handler.getChannel(), frame("notice", 78), null));
		assertEquals(1, seen.size());
		assertNull(own[0]);
		handler.messageReceived(null, new UpstreamMessageEvent(handler.getChannel(), frame("notice", 77), null));
		assertEquals("notice", own[0]);
		// Id 77 reaches its callback, which is then removed from callbacks, so it fires once.
		assertFalse(handler.callbacks.containsKey(77L));
	}

	/**
	 * action.length() counts chars and writeByte keeps the low 8 bits, which equals the byte count
	 * for short ASCII actions. For "notice" the frame is 1 + 6 + 8 = 15 bytes.
	 */
	static ChannelBuffer frame(String action, long id) {
		ChannelBuffer b = ChannelBuffers.dynamicBuffer();
		b.writeByte(action.length());
		b.writeBytes(action.getBytes());
		b.writeLong(id);
		return b;
	}
}
