package com.valvalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.valvalix.backend.StandInServer;
import com.valvalix.service.NetworkService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The host's part of a start under Robolectric (what Android would do): the backend stand-in on
 * this machine, the bind that reaches NetworkService, and running the main looper while the
 * netty replies arrive on other threads.
 */
public final class Host {
	public static StandInServer server;
	static final java.util.List<NetworkService> services = new java.util.ArrayList<NetworkService>();

	/** Starts the stand-in (before the app's classes read its address). */
	public static StandInServer startServer() throws Exception {
		if (server == null) {
			server = StandInServer.start();
		}
		return server;
	}

	/** Also ends the services' heartbeat timers, as the end of the app's process would. */
	public static void stopServer() {
		try {
			java.lang.reflect.Field timer = NetworkService.class.getDeclaredField("timer");
			timer.setAccessible(true);
			for (NetworkService service : services) {
				((java.util.Timer) timer.get(service)).cancel();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		services.clear();
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Builds the service and registers its binder, so the app's bindService reaches it. */
	public static NetworkService bindService() {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// The support library keeps one LocalBroadcastManager per process: a new test (a new
		// application) gets a new one, so earlier tests' screens don't receive its broadcasts.
		try {
			java.lang.reflect.Field one = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
			java.lang.reflect.Field ctx = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mAppContext");
			one.setAccessible(true);
			ctx.setAccessible(true);
			if (one.get(null) != null && ctx.get(one.get(null)) != app)
				one.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		NetworkService service = Robolectric.buildService(NetworkService.class).create().get();
		services.add(service);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkService.class),
				service.onBind(null));
		Robolectric.setupContentProvider(Media.class, android.provider.MediaStore.AUTHORITY);
		return service;
	}

	/** Android's media provider, for the media scan a file:// camera output goes through. */
	public static class Media extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(path)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(android.net.Uri u) {
			return null;
		}

		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
			return null;
		}

		public int delete(android.net.Uri u, String s, String[] a) {
			return 0;
		}

		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Runs the main looper until the condition holds (at most 60 s). */
	public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Waits for the next screen `from` starts (null when none comes). */
	public static Intent nextIntent(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Waits for the next screen `from` starts and builds it from its intent. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = nextIntent(from);
		return intent == null ? null : start(intent);
	}

	/** A field of the stand-in (what it keeps: users, codes, files, version). */
	@SuppressWarnings("unchecked")
	public static <T> T kept(String name) throws Exception {
		java.lang.reflect.Field f = StandInServer.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(server);
	}

	/** The app binds the service (as the welcome screen does) and waits until it is bound. */
	public static void online() throws Exception {
		final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		app.bindNetworkService();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return app.isOnline();
			}
		});
	}

	/** An account made through TestRegisterActivity ("register_noverify"), then logged in. */
	public static void registerAndLogin(String phone, String password) throws Exception {
		final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		online();
		Activity a = Robolectric.buildActivity(com.valvalix.activity.register.TestRegisterActivity.class).setup().get();
		((android.widget.EditText) a.findViewById(R.id.phone)).setText(phone);
		((android.widget.EditText) a.findViewById(R.id.password)).setText(password);
		((android.widget.EditText) a.findViewById(R.id.name)).setText("球友" + phone.substring(7));
		a.findViewById(R.id.register_btn).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Host.<java.util.Map<?, ?>> kept("users").containsKey(phone);
			}
		});
		app.login(phone, com.valvalix.util.SecurityUtils.getMD5(password.getBytes()));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return app.isLoggedIn();
			}
		});
		// pushes go to the connection the stand-in logged in last: wait until it is the app's own
		idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				org.jboss.netty.channel.Channel c = Host.<java.util.Map<String, org.jboss.netty.channel.Channel>> kept("online").get(phone);
				com.valvalix.service.ClientHandler h = NetworkService.getService().handler;
				return c != null && h != null && h.getChannel() != null && c.getRemoteAddress().equals(h.getChannel().getLocalAddress());
			}
		});
	}

	/** A second user on a connection of its own: a plain socket speaking the app's frames to the stand-in. */
	public static class Peer {
		final java.io.DataOutputStream out;
		final java.util.concurrent.BlockingQueue<Object[]> frames = new java.util.concurrent.LinkedBlockingQueue<Object[]>();

		/** Registers `uid` ("register_noverify") unless the stand-in has it, and logs this connection in. */
		public Peer(String uid, String name) throws Exception {
			java.net.Socket socket = new java.net.Socket("127.0.0.1", server.port());
			out = new java.io.DataOutputStream(socket.getOutputStream());
			final java.io.DataInputStream in = new java.io.DataInputStream(socket.getInputStream());
			Thread reader = new Thread(() -> {
				try {
					for (;;) {
						byte[] f = new byte[in.readInt()];
						in.readFully(f);
						int n = f[0];
						frames.add(new Object[] { new String(f, 1, n), java.util.Arrays.copyOfRange(f, 1 + n + 8, f.length) });
					}
				} catch (java.io.IOException e) {
				}
			});
			reader.setDaemon(true);
			reader.start();
			com.valvalix.proto.MsgProto.RegisterInfo r = new com.valvalix.proto.MsgProto.RegisterInfo();
			r.uid.set(uid);
			r.name.set(name);
			r.password.set("x");
			send("register_noverify", r);
			take("result");
			com.valvalix.proto.MsgProto.LoginInfo l = new com.valvalix.proto.MsgProto.LoginInfo();
			l.user.set(uid);
			l.password.set("x");
			send("login", l);
			take("result");
		}

		public synchronized void send(String action, com.tencent.mobileqq.pb.MessageMicro<?> m) throws java.io.IOException {
			byte[] a = action.getBytes(), p = m.toByteArray();
			out.writeInt(1 + a.length + 8 + p.length);
			out.writeByte(a.length);
			out.write(a);
			out.writeLong(0);
			out.write(p);
			out.flush();
		}

		/** The payload of the next frame named `action` (others are skipped), running the app meanwhile; null after 15 s. */
		public byte[] take(final String action) throws Exception {
			final byte[][] got = new byte[1][];
			idleUntil(() -> {
				for (Object[] f; got[0] == null && (f = frames.poll()) != null;)
					if (f[0].equals(action))
						got[0] = (byte[]) f[1];
				return got[0] != null;
			});
			return got[0];
		}
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}
}
