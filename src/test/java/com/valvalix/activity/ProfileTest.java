/*
 * Checks how the signed-in user edits their own profile. In the first test, an account created by
 * a Peer logs in, and the Myself tab shows the name and sign held by the server. The age, gender,
 * nickname and home-location rows are each edited, and every change must reach both the server's
 * user row and the local row in the data manager. In the second test, a camera photo goes through
 * the crop screen, is uploaded as the avatar and opens in the image browser. Screens started for a
 * result are launched by hand, and their results are passed back with receiveResult.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.maintabs.MyselfActivity;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

/** Jobs 4 and 5: my own row after login, my profile (age, gender, nick, home location), and a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * The account that every step of the first test works on.
	 */
	static final String UID = "13800000003";

	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/**
	 * The server's stored user row for UID, read directly to see what an edit sent.
	 */
	MsgProto.UserInfo served() throws Exception {
		return Host.<Map<String, MsgProto.UserInfo>> kept("users").get(UID);
	}

	/**
	 * Text of the "content" child inside the settings row with the given view id.
	 */
	String row(Activity a, int id) {
		return ((TextView) a.findViewById(id).findViewById(R.id.content)).getText().toString();
	}

	@Test
	public void profileChangesReachServerAndLocalRow() throws Exception {
		Host.bindService();
		// an account registered elsewhere, whose name and sign the stand-in holds, logs in here
		new Host.Peer(UID, "老球友");
		served().sign.set("周末打网球");
		Host.online();
		final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		app.login(UID, "x");
		// The tab reads the name and sign from the local row, so the test waits until login has
		// fetched that row.
		assertTrue(Host.idleUntil(() -> app.getDataManager().findPeople(UID) != null));
		Activity tab = Robolectric.buildActivity(MyselfActivity.class).setup().get();
		assertEquals("老球友", ((TextView) tab.findViewById(R.id.name)).getText().toString());
		assertEquals("周末打网球", ((TextView) tab.findViewById(R.id.signature)).getText().toString());
		assertEquals("退出", ((TextView) tab.findViewById(R.id.submit_log_btn)).getText().toString());

		tab.findViewById(R.id.profile_layout).performClick();
		final MeActivity me = (MeActivity) Host.next(tab);
		// In the steps below, row 10009 is the age and row 10008 is the gender. Before any edit
		// they show 0 and "男".
		assertEquals("0", row(me, 10009));
		assertEquals("男", row(me, 10008));
		me.findViewById(10009).performClick();
		Intent ageIntent = shadowOf(me).getNextStartedActivityForResult().intent;
		// Clearing the queue keeps this captured request from being seen again by later
		// started-activity lookups.
		shadowOf(me).clearNextStartedActivities();
		Activity age = Host.start(ageIntent);
		assertEquals("编辑年龄", ((TextView) age.findViewById(R.id.header_stv_title)).getText().toString());
		assertEquals("0", ((EditText) age.findViewById(R.id.text_edit)).getText().toString());
		((EditText) age.findViewById(R.id.text_edit)).setText("30");
		age.findViewById(R.id.confirm_button).performClick();
		assertTrue(age.isFinishing());
		shadowOf(me).receiveResult(ageIntent, shadowOf(age).getResultCode(), shadowOf(age).getResultIntent());
		// The new age must appear both in the server's kept map, under "age" plus the uid, and in
		// the local row.
		assertTrue(Host.idleUntil(() -> Integer.valueOf(30).equals(Host.<Map<String, Object>> kept("kept").get("age" + UID))
				&& me.dataManager.findPeople(UID).age == 30));
		assertEquals("30", row(me, 10009));

		me.findViewById(10008).performClick();
		// Choosing tab2 and confirming sets gender to true. The row then shows "女", which matches
		// RegisterTest, where picking female also stores true.
		ShadowDialog.getLatestDialog().findViewById(R.id.tab2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				People p = me.dataManager.findPeople(UID);
				return p != null && p.gender && served().gender.a();
			}
		}));
		// Changing the gender must leave the age of 30 that was saved before.
		assertEquals(30, me.dataManager.findPeople(UID).age);
		assertEquals("30", row(me, 10009));
		assertEquals("女", row(me, 10008));

		// Row 10001 opens the nickname editor. Its confirm both saves the name on the server and
		// finishes the editor.
		me.findViewById(10001).performClick();
		final Activity nick = Host.next(me);
		((EditText) nick.findViewById(R.id.text_edit)).setText("新昵称");
		nick.findViewById(R.id.confirm_button).performClick();
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return nick.isFinishing() && "新昵称".equals(served().name.a());
			}
		}));
		assertEquals("新昵称", me.dataManager.findPeople(UID).name);

		// Row 10003 starts MyMapActivity for a result. The location it sends back is written to
		// the server and to the local row.
		me.findViewById(10003).performClick();
		ShadowActivity.IntentForResult map = shadowOf(me).getNextStartedActivityForResult();
		assertEquals(MyMapActivity.class.getName(), map.intent.getComponent().getClassName());
		shadowOf(me).receiveResult(map.intent, Activity.RESULT_OK,
				new Intent().putExtra("longitude", 116.4).putExtra("latitude", 39.9));
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return served().latitude.a() == 39.9 && me.dataManager.findPeople(UID).latitude == 39.9;
			}
		}));

		// The tab's row 10003 opens a screen whose row 10004 leads to RegisterCoachActivity.
		tab.findViewById(10003).performClick();
		Activity coach = Host.next(tab);
		coach.findViewById(10004).performClick();
		assertTrue(Host.next(coach) instanceof RegisterCoachActivity);
	}

	@Test
	public void newAvatarIsCroppedUploadedAndShown() throws Exception {
		Host.bindService();
		Host.registerAndLogin("13800000004", "secret4");
		EditAvatarActivity edit = Robolectric.buildActivity(EditAvatarActivity.class).setup().get();
		edit.findViewById(R.id.take_photo_view).performClick();
		ShadowActivity shadow = shadowOf(edit);
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(edit.getTakePicturePath()));
		// Null data is passed with the camera result; the picture is expected at the path written
		// above.
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
		Activity crop = Host.start(cropIntent);
		crop.findViewById(R.id.imagefactory_btn_right).performClick();
		// The crop screen's result is passed back, and then the started queue is cleared so
		// Host.next later finds only the browser.
		shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		shadow.clearNextStartedActivities();
		// Confirming uploads the picture, which appears in the server's files map under "avatar/"
		// plus the uid.
		edit.findViewById(R.id.confirm_button).performClick();
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Host.<Map<String, byte[]>> kept("files").containsKey("avatar/13800000004");
			}
		}));

		edit.findViewById(R.id.avatar_image_view).performClick();
		Activity browser = Host.next(edit);
		// The browser's page text shows one picture out of one.
		assertEquals("1/1", ((TextView) browser.findViewById(R.id.imagebrowser_ptv_page)).getText().toString());
	}
}
