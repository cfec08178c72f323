package com.valvalix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalix.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -B -q test -Dtest=StartApp): starts the backend stand-in, launches the
 * launcher activity under Robolectric and prints what each screen shows: splash, welcome (and the
 * guide of a first run), then, with an account stored by logging in, the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class DbgStart {
	static long t0 = System.currentTimeMillis();
	static { System.setSecurityManager(new SecurityManager() { public void checkPermission(java.security.Permission p) {} public void checkExit(int s) { com.valvalix.service.NetworkService n = com.valvalix.service.NetworkService.getService(); System.out.println("EXIT at " + (System.currentTimeMillis() - t0) + " handler=" + (n == null ? "nosvc" : n.handler + " ch=" + (n.handler == null ? null : n.handler.getChannel()))); new Throwable().printStackTrace(System.out); throw new SecurityException("exit"); } }); }

	static void show(String step, Activity a) {
		StringBuilder texts = new StringBuilder();
		collect(a.getWindow().getDecorView(), texts);
		System.out.println((System.currentTimeMillis() - t0) + " [" + step + "] " + a.getClass().getSimpleName() + ":" + texts);
	}

	static void collect(View v, StringBuilder texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void start() throws Exception {
		Host.startServer();
		System.out.println("backend stand-in: " + System.getProperty("valvalix.domain") + ", port "
				+ System.getProperty("valvalix.port"));
		Host.bindService();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show("start", splash);
		Activity welcome = Host.next(splash);
		show("welcome", welcome);
		Activity guide = Host.next(welcome);
		if (guide != null) {
			show("first run", guide);
		}

		Host.registerAndLogin("13900000000", "123456");
		System.out.println("[account] 13900000000 registered and logged in; starting again");
		Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Activity welcomeAgain = Host.next(again);
		Activity tabs = Host.next(welcomeAgain);
		show("stored account", tabs);
	}
}
