/*
 * Drives the campaign group chat end to end against the test server that Host starts once per
 * class. The first test signs in a creator and a member, joins the member, and sends a text, a
 * camera photo and a voice clip from the member's chat, checking the list Host keeps under "msgs"
 * after each send. A second chat, opened as the creator, must then poll all three messages in. The
 * second test reaches the chat only through a push notification, then goes from the chat's header
 * to the campaign detail. Every chat controller is added to screens so that the @After hook can
 * destroy it before the next test.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.message.ActivityChatActivity;
import com.valvalix.proto.MsgProto;
import com.valvalix.urldrawable.Utils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Campaign chat: a member sends text, a photo and a voice clip; the owner's chat polls them in. */
@RunWith(RobolectricTestRunner.class)
public class CampaignChatTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/**
	 * Static because the static open helper adds to it. It holds every chat controller that a test
	 * built and is emptied after each test, so no controller carries over into the next test.
	 */
	static final List<ActivityController<ActivityChatActivity>> screens = new ArrayList<ActivityController<ActivityChatActivity>>();

	/** Closes the chats, which ends their 3 s polling. */
	@After
	public void close() {
		for (ActivityController<ActivityChatActivity> c : screens)
			c.destroy();
		screens.clear();
	}

	/**
	 * Builds and fully sets up a chat for campaign id under the given application and registers it
	 * for teardown. It then waits until the chat list has an adapter, because the sends and polls
	 * below can only be observed after that.
	 */
	static ActivityChatActivity open(BaseApplication app, int id) throws Exception {
		ActivityController<ActivityChatActivity> screen = Robolectric.buildActivity(ActivityChatActivity.class,
				new Intent(app, ActivityChatActivity.class).putExtra("id", id)).setup();
		screens.add(screen);
		final ActivityChatActivity chat = screen.get();
		assertTrue(Host.idleUntil(() -> chat.chatList.getAdapter() != null));
		return chat;
	}

	@Test
	public void sendsTextPhotoVoiceAndPollsThem() throws Exception {
		// The campaign begins 86400000 ms, one day, from now, so it is still upcoming. The
		// creator's number is used again below to open the owner's chat.
		final int id = CampaignDetailTest.create(SignIn.as("13900000601"), "夜跑", System.currentTimeMillis() + 86400000L);
		BaseApplication app = SignIn.as("13900000602");
		MsgProto.Id join = new MsgProto.Id();
		join.id.set(id);
		// The member joins before the chat is opened, so every message below is sent as a campaign
		// member.
		SignIn.request(app, "join_activity", join);

		final ActivityChatActivity chat = open(app, id);
		((EditText) chat.findViewById(R.id.inputEdit)).setText("几点集合？");
		chat.findViewById(R.id.sendButton).performClick();
		// The text shows up as one local message flagged isSend before the photo or clip is added,
		// so the later counts start from 1.
		assertTrue(Host.idleUntil(() -> chat.messages.size() == 1 && chat.messages.get(0).isSend));

		chat.findViewById(R.id.camera).performClick();
		// The camera click starts an activity for a result, and its EXTRA_OUTPUT uri names the
		// file the app expects the shot in. The test writes a 40 x 30 JPEG there itself, since no
		// camera runs.
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(shot.getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Returning RESULT_OK from the camera starts a confirm screen for a result. That screen's
		// own path extra is sent back as the confirmed image.
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		Intent confirm = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("path", confirm.getStringExtra("path")));
		// The photo is the second entry in the kept list, and the test expects its type to be 2.
		final List<MsgProto.Msg> msgs = Host.kept("msgs");
		assertTrue(Host.idleUntil(() -> msgs.size() == 2));
		assertEquals(2, msgs.get(1).type.a());

		// The send-audio click is expected to upload a file named temp.amr in the external cache
		// dir that holds only the AMR header bytes. The third kept message must come back with
		// type 5.
		out = new FileOutputStream(Utils.getExternalCacheDir(chat) + "temp.amr");
		out.write("#!AMR\n".getBytes());
		out.close();
		chat.findViewById(R.id.sendAudioText).performClick();
		assertTrue(Host.idleUntil(() -> msgs.size() == 3));
		assertEquals(5, msgs.get(2).type.a());

		// The creator opens the same campaign's chat under another application. All three messages
		// must arrive by polling, and the photo row's content must equal the msg field the server
		// stored for the photo.
		final ActivityChatActivity owner = open(SignIn.as("13900000601"), id);
		assertTrue(Host.idleUntil(() -> owner.messages.size() == 3));
		assertEquals("几点集合？", owner.messages.get(0).content);
		assertEquals(msgs.get(1).msg.a(), owner.messages.get(1).content);
	}

	@Test
	public void opensDetailFromAChatPush() throws Exception {
		Host.Peer owner = new Host.Peer("13900000611", "队长");
		MsgProto.ActivityInfo a = new MsgProto.ActivityInfo();
		a.theme.set("晨跑");
		a.begin_time.set(System.currentTimeMillis() + 86400000L);
		owner.send("create_activity", a);
		MsgProto.Id join = new MsgProto.Id();
		// The creator here is a Host.Peer rather than a signed-in app, so the campaign id is read
		// from the activity_result reply that follows create_activity.
		join.id.set(new MsgProto.Result().mergeFrom(owner.take("activity_result")).id.a());
		BaseApplication app = SignIn.as("13900000612");
		SignIn.request(app, "join_activity", join);

		// the campaign is known only from its chat push: the notification opens the chat, its header the detail
		MsgProto.Msg m = new MsgProto.Msg();
		m.aid.set(join.id.a());
		m.msg.set("明早六点");
		m.type.set(1);
		owner.send("activity_msg", m);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waiting for exactly one notification shows that the pushed message reached the member's
		// application.
		assertTrue(Host.idleUntil(() -> shadowOf(nm).size() == 1));
		// A null uid shows that the local campaign record holds only what the push carried. The
		// detail below must still end up with its title and members.
		assertNull(app.getDataManager().findCampaign(join.id.a()).uid);
		// The chat is built from the intent saved in notification 1's content PendingIntent, the
		// same intent a tap on the notification would launch.
		ActivityController<ActivityChatActivity> screen = Robolectric.buildActivity(ActivityChatActivity.class,
				shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent()).setup();
		screens.add(screen);
		screen.get().findViewById(R.id.header_ib_right_imagebutton).performClick();
		final CampaignDetailActivity detail = (CampaignDetailActivity) Host.next(screen.get());
		assertTrue(Host.idleUntil(() -> "晨跑".equals(detail.titleText.getText().toString()) && detail.campaign.userList != null));
	}
}
