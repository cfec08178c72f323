/*
 * Walks the app's start screens on a 360 by 740 dp mdpi phone, from splash through welcome, guide,
 * register and login to the five main tabs, driving them with synthetic touches. On each screen,
 * check collects the controls found by controls and asserts, for each, that it has a size, fits
 * the screen after scrolling, and is reached by a touch at its centre; tap runs that check before
 * pressing a view. The Host server runs for the whole class, started before the test and stopped
 * after it.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.maintabs.MainTabActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens from the start on a phone of 360 by 740 dp, walked by touch: on each screen every
 * control the code listens to, every text field and every list it fills (not its rows) has a
 * size, lies on the screen (after scrolling to it) and is the view a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-mdpi")
public class ScreenWalkTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/**
	 * Depth-first walk: an invisible view skips its whole subtree. An AdapterView counts only with
	 * an adapter, and its children are never visited, so list rows are left out.
	 */
	static void controls(View v, List<View> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v.hasOnClickListeners() || v instanceof EditText
				|| v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null)
			out.add(v);
		if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				controls(((ViewGroup) v).getChildAt(i), out);
	}

	static void touch(View root, View v, int action) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		// The centre is in window coordinates and is dispatched from the root, so normal
		// hit-testing picks the receiving view; idling the looper then runs anything the touch
		// posted.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every control of the screen is sized, on the screen and reached by a touch at its centre. */
	static void check(String screen, View root) throws Exception {
		List<View> all = new ArrayList<View>();
		controls(root, all);
		for (View v : all) {
			String name = screen + " " + v + " " + (v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText() : "");
			assertTrue(name + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
			// Scrolls the control into view first, so controls below the fold are judged where the
			// user would see them.
			v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			// At mdpi one dp is one pixel, so the 360 by 740 dp screen is 360 by 740 pixels here.
			assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= 360 && at[1] + v.getHeight() <= 740);
			final boolean[] reached = new boolean[1];
			// Reads the view's own touch listener through reflection, so the wrapper can forward
			// to it and the original can be put back afterwards.
			java.lang.reflect.Method info = View.class.getDeclaredMethod("getListenerInfo");
			info.setAccessible(true);
			Object listeners = info.invoke(v);
			java.lang.reflect.Field field = listeners.getClass().getDeclaredField("mOnTouchListener");
			field.setAccessible(true);
			final View.OnTouchListener own = (View.OnTouchListener) field.get(listeners);
			// This listener runs only if dispatch from the root actually delivers the event to
			// this view.
			v.setOnTouchListener((x, e) -> {
				reached[0] = true;
				return own != null && own.onTouch(x, e);
			});
			touch(root, v, MotionEvent.ACTION_DOWN);
			// CANCEL ends the gesture without a click, so checking never triggers a control's
			// action.
			touch(root, v, MotionEvent.ACTION_CANCEL);
			field.set(listeners, own);
			assertTrue(name + " is not reached by a touch", reached[0]);
		}
	}

	/** Taps the view as a finger would, after checking the screen. */
	static void tap(Activity a, int id) throws Exception {
		View root = a.getWindow().getDecorView();
		check(a.getClass().getSimpleName(), root);
		View v = a.findViewById(id);
		touch(root, v, MotionEvent.ACTION_DOWN);
		touch(root, v, MotionEvent.ACTION_UP);
	}

	@Test
	public void startScreensFitAndAnswerTouches() throws Exception {
		Host.bindService();
		// The account is set up on the server and the local session is dropped, so the walk starts
		// logged out and the login later uses the same credentials.
		Host.registerAndLogin("13900000009", "123456");
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		app.logoutAccount();

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Activity welcome = Host.next(splash);
		Activity guide = Host.next(welcome);
		View dots = guide.findViewById(R.id.ll_guide_indicator);
		check("GuideActivity", guide.getWindow().getDecorView());
		// The dots fit in one row when the last dot's right edge is inside the indicator and its
		// top equals the first dot's top.
		View first = ((ViewGroup) dots).getChildAt(0), last = ((ViewGroup) dots).getChildAt(((ViewGroup) dots).getChildCount() - 1);
		assertTrue("the guide's dots fit in a row", last.getRight() <= dots.getWidth() && last.getTop() == first.getTop());

		tap(welcome, R.id.registerButton);
		Activity register = Host.next(welcome);
		// Going back from register returns to welcome, which is then tapped again for login.
		tap(register, R.id.prev_button);
		tap(welcome, R.id.loginButton);
		Activity login = Host.next(welcome);
		((EditText) login.findViewById(R.id.edit_login_phone)).setText("13900000009");
		((EditText) login.findViewById(R.id.edit_login_password)).setText("123456");
		tap(login, R.id.btn_login_submit);
		// The intent is checked rather than followed, and is then started through Host.start.
		Intent main = Host.nextIntent(login);
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());

		// The host starts each tab's screen from its intent, as Android does inside the tab.
		TabHost host = ((TabActivity) Host.start(main)).getTabHost();
		// Each of the five tabs is selected in turn, and its screen is started from its tab spec's
		// intent.
		for (int i = 0; i < 5; i++) {
			host.setCurrentTab(i);
			Activity tab = Host.start(shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent());
			// the contacts' first-use tip covers the list until it is touched away, twice
			for (View tip = tab.findViewById(R.id.mask); tip != null && tip.isShown();)
				touch(tab.getWindow().getDecorView(), tip, MotionEvent.ACTION_DOWN);
			check(tab.getClass().getSimpleName(), tab.getWindow().getDecorView());
		}
	}
}
