package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

/** Jobs 4 and 5: my profile (gender, nick, home location) and a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	static final String UID = "13800000003";

	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	MsgProto.UserInfo served() throws Exception {
		return Host.<Map<String, MsgProto.UserInfo>> kept("users").get(UID);
	}

	@Test
	public void profileChangesReachServerAndLocalRow() throws Exception {
		Host.bindService();
		Host.registerAndLogin(UID, "secret3");
		final MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();

		me.findViewById(10008).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tab2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				People p = me.dataManager.findPeople(UID);
				return p != null && p.gender && served().gender.a();
			}
		}));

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
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
		Activity crop = Host.start(cropIntent);
		crop.findViewById(R.id.imagefactory_btn_right).performClick();
		shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		shadow.clearNextStartedActivities();
		edit.findViewById(R.id.confirm_button).performClick();
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Host.<Map<String, byte[]>> kept("files").containsKey("avatar/13800000004");
			}
		}));

		edit.findViewById(R.id.avatar_image_view).performClick();
		Activity browser = Host.next(edit);
		assertEquals("1/1", ((TextView) browser.findViewById(R.id.imagebrowser_ptv_page)).getText().toString());
	}
}
