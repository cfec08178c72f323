/*
 * Walks the launch screens under Robolectric. The splash hands over to the welcome screen and
 * finishes. On a first run the welcome screen forwards to the guide pager, which builds one
 * indicator per page and writes the "first" preference as false. A welcome screen built afterwards
 * reads that preference, no longer counts as a first launch, and opens registration on request.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvalix.Host;
import com.valvalix.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the start, splash → welcome → (first run) guide, and the welcome of a second start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void firstStartShowsGuideOnce() throws Exception {
		Host.bindService();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Host.next follows the activity the splash started, and by then the splash must be
		// finishing.
		WelcomeActivity welcome = (WelcomeActivity) Host.next(splash);
		assertTrue(splash.isFinishing());
		assertEquals(View.VISIBLE, welcome.loginLayout.getVisibility());

		GuideActivity guide = (GuideActivity) Host.next(welcome);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.scrollviewpager);
		assertTrue(pager.getAdapter().getCount() > 0);
		// The indicator row holds one child per page, so its count must equal the adapter's.
		assertEquals(pager.getAdapter().getCount(), guide.indicatorLayout.getChildCount());
		// The read defaults to true, so false here proves the guide wrote the flag. The next
		// welcome screen depends on that write.
		assertFalse(guide.preferences.getBoolean("first", true));

		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertFalse(again.isFirstLaunch);
		again.findViewById(R.id.registerButton).performClick();
		assertEquals(com.valvalix.activity.register.RegisterActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity consumes the queue, so null here proves the click started exactly
		// one activity.
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
