/*
 * Covers the settings, about and share screens. With the server's version equal to the app's, the
 * About row has no dot. With the server's version raised to 1000, the dot appears and the About
 * screen offers a download. Confirming the download fetches the file from the server and starts an
 * installer intent with the APK mime type. The share test checks the request recorded by the
 * WeChat API object and the scheme of the QQ intent.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.backend.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

/** Jobs 6 and 7: settings (cache, version dot), about's download of a newer version, sharing. */
@RunWith(RobolectricTestRunner.class)
public class SettingShareTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void newerVersionIsMarkedAndDownloaded() throws Exception {
		Host.bindService();
		Host.registerAndLogin("13800000005", "secret5");
		// the server's version equals the app's: no dot (the screen's own check is answered first)
		SettingActivity same = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SignIn.request((BaseApplication) RuntimeEnvironment.getApplication(), "get_version", null);
		// While the versions are equal, the unread dot on the About row stays hidden.
		assertEquals(View.GONE, same.aboutItemView.findViewById(R.id.unread_dot).getVisibility());
		Field version = StandInServer.class.getDeclaredField("version");
		version.setAccessible(true);
		// The version is raised through reflection so that every screen built afterwards sees a
		// newer version on the server.
		version.setInt(Host.server, 1000);
		// The download served under this path holds the three bytes "APK", and the length of the
		// saved file is checked against that below.
		Host.<Map<String, byte[]>> kept("files").put("download/ydyz.apk", "APK".getBytes());

		final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Row 10003 clears chat history and reports it with a toast.
		setting.findViewById(10003).performClick();
		assertEquals("聊天记录已删除", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return setting.aboutItemView.findViewById(R.id.unread_dot).getVisibility() == View.VISIBLE;
			}
		}));

		// Row 10004 opens the About screen.
		setting.findViewById(10004).performClick();
		final AboutActivity about = (AboutActivity) Host.next(setting);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return about.hasNewVersion;
			}
		}));
		// On About, row 10001 asks first and downloads only after the dialog's button1 is pressed.
		about.findViewById(10001).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		final Intent[] install = new Intent[1];
		// The installer is started from the application rather than from About, so the
		// application's queue is polled until the intent appears.
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				install[0] = shadowOf(app).getNextStartedActivity();
				return install[0] != null;
			}
		}));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The saved file has length 3, the size of the "APK" bytes put on the server.
		assertEquals(3, new File(install[0].getData().getPath()).length());
	}

	@Test
	public void shareGoesToWeChatAndQQ() throws Exception {
		Host.bindService();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		// Row 10006 shares to WeChat, and scene 1 is what the request records.
		share.findViewById(10006).performClick();
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		assertEquals(1, app.wxApi.lastReq.scene);
		assertEquals("约球会", app.wxApi.lastReq.message.title);
		// Row 10004 shares to QQ through an intent whose data uses the mqqapi scheme.
		share.findViewById(10004).performClick();
		assertEquals("mqqapi", shadowOf(share).getNextStartedActivity().getData().getScheme());
	}
}
