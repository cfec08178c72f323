package com.valvalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.valvalix.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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
public class StartApp {

	static void show(String step, Activity a) {
		StringBuilder texts = new StringBuilder();
		collect(a.getWindow().getDecorView(), texts);
		System.out.println("[" + step + "] " + a.getClass().getSimpleName() + ":" + texts);
	}

	static void collect(View v, StringBuilder texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof ViewPager) {
			texts.append(" [").append(((ViewPager) v).getAdapter().getCount()).append(" pages]");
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

	/** Before the app's classes load, so they read the stand-in's address. */
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
		System.out.println("backend stand-in: " + System.getProperty("valvalix.domain") + ", port "
				+ System.getProperty("valvalix.port"));
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void start() throws Exception {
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
		// Robolectric keeps the tabs without views: the labels come from the indicators, and the
		// host starts the open tab's screen from its intent, as Android would inside the tab.
		TabHost host = ((TabActivity) tabs).getTabHost();
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			host.setCurrentTab(i);
			collect(shadowOf(shadowOf(host).getCurrentTabSpec()).getIndicatorAsView(), labels);
		}
		host.setCurrentTab(0);
		System.out.println("[stored account] MainTabActivity, tabs:" + labels);
		show("stored account, open tab", Host.start(shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent()));
	}
}
