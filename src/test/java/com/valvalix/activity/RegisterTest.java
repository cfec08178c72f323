/*
 * Walks the register wizard. Each press of next must move the ViewFlipper to the expected step,
 * and the checks behind those moves are done by the server. A confirmation dialog is accepted
 * after the phone is entered. The verification code is taken from the server's "codes" map, and
 * after the password and basic info comes a photo made by a fake camera and passed through the
 * crop screen. The last next starts MainTabActivity. The server's user row must hold the name and
 * gender, the avatar URL must serve data, and the app must end up logged in.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.maintabs.MainTabActivity;
import com.valvalix.activity.register.RegisterActivity;
import com.valvalix.manager.DrawableManager;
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
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

/** Job 2: the register wizard with a camera photo through the crop screen, then the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/**
	 * The wizard screen shared by the next and type helpers.
	 */
	RegisterActivity activity;

	/**
	 * Presses next and waits for the flipper to show the given step, because the move happens only
	 * after the server answers.
	 */
	void next(final int step) throws Exception {
		activity.findViewById(R.id.next_button).performClick();
		final ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.flipper);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return flipper.getDisplayedChild() == step;
			}
		}));
	}

	void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void wizardRegistersUploadsAvatarAndLogsIn() throws Exception {
		Host.bindService();
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Host.online();
		type(R.id.reg_phone_et_phone, "13800000001");
		// The first next is pressed by hand rather than through next(), because a dialog must be
		// confirmed before the flipper moves to step 1.
		activity.findViewById(R.id.next_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		final ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.flipper);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return flipper.getDisplayedChild() == 1;
			}
		}));
		// The code the server generated for this phone number.
		type(R.id.reg_verify_et_verifycode, Host.<Map<String, String>> kept("codes").get("13800000001"));
		next(2);
		type(R.id.reg_setpwd_et_pwd, "secret1");
		type(R.id.reg_setpwd_et_repwd, "secret1");
		next(3);
		type(R.id.reg_baseinfo_et_name, "小明");
		activity.findViewById(R.id.reg_baseinfo_rb_female).performClick();
		next(4);

		// the camera writes its picture, the crop screen returns the cropped one
		activity.findViewById(R.id.take_photo_button).performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		// The camera intent's EXTRA_OUTPUT names the file the wizard will read, so the test writes
		// its PNG there before reporting RESULT_OK with null data.
		String shot = ((android.net.Uri) camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath();
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(shot));
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
		Activity crop = Host.start(cropIntent);
		crop.findViewById(R.id.imagefactory_btn_right).performClick();
		// Pressing the crop screen's right button finishes it at once with its result.
		assertTrue(crop.isFinishing());
		shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// Clearing the queue means nextIntent below returns the main-tabs intent and not an
		// earlier one.
		shadow.clearNextStartedActivities();

		activity.findViewById(R.id.next_button).performClick();
		assertEquals(MainTabActivity.class.getName(), Host.nextIntent(activity).getComponent().getClassName());
		MsgProto.UserInfo user = Host.<Map<String, MsgProto.UserInfo>> kept("users").get("13800000001");
		assertEquals("小明", user.name.a());
		assertTrue(user.gender.a());
		// Reading even one byte from AVATAR_URL plus the phone shows the upload reached the
		// server.
		InputStream avatar = new URL(DrawableManager.AVATAR_URL + "13800000001").openStream();
		assertTrue(avatar.read() >= 0);
		avatar.close();
		// Login may complete after the main tabs have been started, so the test waits for it.
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.application.isLoggedIn();
			}
		}));
	}
}
