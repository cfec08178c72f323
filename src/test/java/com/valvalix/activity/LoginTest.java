/*
 * Drives the login screen against the server started by Host. An empty phone is refused with a
 * toast. A wrong password shows the server's message and leaves the app logged out. The right
 * password starts the main tabs, which offer an update once the server's version field is raised.
 * Later steps check that a session reset keeps the saved password and that the Myself tab's
 * log-out button returns to the welcome screen. The steps depend on their order: the account is
 * registered first, and the login field is reassigned before each fresh form.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.maintabs.MainTabActivity;
import com.valvalix.activity.maintabs.MyselfActivity;
import com.valvalix.service.NetworkService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 3: log in (refused empty field, the server's text for a wrong password) and log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/**
	 * The form that submit fills in; it is rebuilt whenever a fresh login screen is needed.
	 */
	LoginActivity login;

	/**
	 * Fills both fields and presses submit. Any answer from the server arrives later, so callers
	 * wait with idleUntil or nextIntent.
	 */
	void submit(String phone, String password) {
		((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.edit_login_password)).setText(password);
		login.findViewById(R.id.btn_login_submit).performClick();
	}

	@Test
	public void loginShowsServerTextThenLogsInAndOut() throws Exception {
		Host.bindService();
		Host.registerAndLogin("13800000002", "secret2");
		final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// After this the account exists on the server but the app is signed out, so the form
		// starts from that known state.
		app.logoutAccount();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		submit("", "secret2");
		// Only the toast's appearance is awaited; its text is checked on the next line.
		Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("请输入号码或登录邮箱", ShadowToast.getTextOfLatestToast());

		submit("13800000002", "wrong");
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// A refused password must leave the app signed out.
		assertFalse(app.isLoggedIn());

		// the server knows a newer version than the app's: the main screen offers the update
		java.lang.reflect.Field version = com.valvalix.backend.StandInServer.class.getDeclaredField("version");
		version.setAccessible(true);
		// The server's version is set one above the app's own version code, and that gap is what
		// makes the main screen show the update dialog.
		version.setInt(Host.server, com.valvalix.util.Utils.getVerCode(app) + 1);
		submit("13800000002", "secret2");
		Intent main = Host.nextIntent(login);
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(app.isLoggedIn());
		// Starting the main activity from the captured intent runs its startup check, which opens
		// the dialog.
		Host.start(main);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("软件有重大更新，是否立即下载",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_htv_message)).getText().toString());

		// the session ends with the password still saved: the form opens filled in and logs in as it is
		NetworkService.getService().resetSession();
		assertFalse(app.isLoggedIn());
		// Submit is pressed without typing anything, so the login can only succeed with the values
		// the form was filled with on opening.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login_submit).performClick();
		assertTrue(Host.idleUntil(() -> app.isLoggedIn()));

		MyselfActivity me = Robolectric.buildActivity(MyselfActivity.class).setup().get();
		me.findViewById(R.id.submit_log_btn).performClick();
		// Logging out both starts the welcome screen and clears the logged-in flag.
		assertEquals(WelcomeActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		assertFalse(app.isLoggedIn());
	}
}
