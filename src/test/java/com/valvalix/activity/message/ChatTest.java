/*
 * Tests one-to-one chat against the server, with a second user driven through Host.Peer. signIn
 * records the app's uid, msg builds Msg protobufs addressed to it, and received parses what the
 * peer took off its connection; GroupChatTest reuses these helpers together with PEER and me. The
 * test covers a message arriving while no chat is open, then with ChatActivity open. It also
 * covers each kind the user sends (text with an emoticon, location, camera photo and voice) and a
 * card from the peer that opens its campaign.
 */
package com.valvalix.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.GridView;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;

/** Chat one to one between the app's user and a second user on a connection of its own. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	static final String PEER = "13900000181";
	/** The app's user, one per test: a former test's service may still be logged in as its own. */
	static String me;

	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/**
	 * Kept from signIn so the test can reach the service's NotificationManager.
	 */
	static com.valvalix.service.NetworkService service;

	/**
	 * me is set before login, so msg() addresses messages to whoever is signed in. Unlike
	 * SignIn.as, this always binds and keeps the returned service.
	 */
	static BaseApplication signIn(String uid) throws Exception {
		me = uid;
		service = Host.bindService();
		Host.registerAndLogin(uid, "123456");
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds a type 1 text to me. totype and aid choose the target: this test passes 1 and 0,
	 * GroupChatTest passes 2 and a group id.
	 */
	static MsgProto.Msg msg(int totype, int aid, String text) {
		MsgProto.Msg m = new MsgProto.Msg();
		m.to.set(me);
		m.aid.set(aid);
		m.msg.set(text);
		m.type.set(1);
		m.totype.set(totype);
		return m;
	}

	/**
	 * Parses the next "msg" payload the peer received, which is what the app sent.
	 */
	static MsgProto.Msg received(Host.Peer peer) throws Exception {
		MsgProto.Msg m = new MsgProto.Msg();
		m.mergeFrom(peer.take("msg"));
		return m;
	}

	@Test
	public void oneToOne() throws Exception {
		BaseApplication app = signIn("13900000180");
		Host.Peer peer = new Host.Peer(PEER, "李四");
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

		// while no chat is open, a message is stored and notified
		peer.send("msg", msg(1, 0, "你好"));
		// With no chat open, the incoming message raises exactly one notification.
		assertTrue(Host.idleUntil(() -> shadowOf(nm).size() == 1));
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent(app, ChatActivity.class).putExtra("uid", PEER)).setup().get();
		// The chat opens with the stored message already in its list.
		assertEquals("你好", chat.messages.get(0).content);

		// with the chat open, it shows there and is not notified
		peer.send("msg", msg(1, 0, "在吗"));
		assertTrue(Host.idleUntil(() -> chat.messages.size() == 2));
		// No notification may carry the second text, because the open chat consumed it.
		for (Notification n : shadowOf(nm).getAllNotifications())
			assertTrue(!"在吗".equals(String.valueOf(n.tickerText)));

		chat.inputEdit.setText("来打球");
		// The cursor sits at 3, the end of the three-character text, so the emoticon picked at
		// grid position 7 is inserted after it and the sent text becomes text plus emoticon.
		chat.inputEdit.setSelection(3);
		((GridView) chat.findViewById(R.id.emotionbar_gv_display)).performItemClick(null, 7, 7);
		chat.sendButton.performClick();
		MsgProto.Msg m = received(peer);
		assertEquals("来打球👍", m.msg.a());
		assertEquals(me, m.from.a());
		// Index 2 is the message just sent, and its isSend turns true once sending completes.
		assertTrue(Host.idleUntil(() -> chat.messages.get(2).isSend));

		chat.findViewById(R.id.location).performClick();
		m = received(peer);
		// A location goes out as type 2, with a map URL as its text.
		assertEquals(2, m.type.a());
		assertTrue(m.msg.a().startsWith("http://st.map.qq.com/api"));

		// a photo from the camera, confirmed, uploaded and sent as its URL
		chat.findViewById(R.id.camera).performClick();
		ShadowActivity shadow = shadowOf(chat);
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		// A 64x64 PNG is written at chat.cameraPath before the camera result is delivered, so the
		// chat finds a picture there.
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(chat.cameraPath));
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The chat then asks for confirmation in another activity. The test starts it, presses its
		// right button and returns its result to the chat.
		Intent confirm = shadow.getNextStartedActivityForResult().intent;
		Activity factory = Host.start(confirm);
		factory.findViewById(R.id.imagefactory_btn_right).performClick();
		shadow.receiveResult(confirm, shadowOf(factory).getResultCode(), shadowOf(factory).getResultIntent());
		m = received(peer);
		assertEquals(2, m.type.a());
		// The photo also goes out as type 2, its text an upload URL under the valvalix.domain
		// system property.
		assertTrue(m.msg.a().startsWith(System.getProperty("valvalix.domain") + "upload/"));

		// a voice message: record over a second, stop, send
		shadowOf(chat).setCurrentFocus(chat.inputEdit); // the typing box has the focus (kept by the host here)
		chat.findViewById(R.id.micButton).performClick();
		chat.recordButton.performClick();
		// Recording runs just over a second between the two clicks. 300 ms of main-looper time
		// then lets the stop complete, leaving recordState at 3.
		Thread.sleep(1100);
		chat.recordButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(3, chat.recordState);
		// Bytes are written to chat.audioPath so a file exists there when sendAudioText is
		// clicked.
		new FileOutputStream(chat.audioPath).write(new byte[] { '#', '!', 'A', 'M', 'R' });
		chat.findViewById(R.id.sendAudioText).performClick();
		m = received(peer);
		// Voice goes out as type 5, with an upload URL as its text.
		assertEquals(5, m.type.a());
		assertTrue(m.msg.a().contains("upload/"));

		// a campaign card from the peer: every row renders, the card opens the campaign
		MsgProto.Msg card = msg(1, 0, "一起来吧");
		card.type.set(3);
		MsgProto.Card campaign = new MsgProto.Card();
		campaign.action.set(2);
		campaign.id.set(7);
		campaign.title.set("周末约球");
		card.card.set(campaign);
		peer.send("msg", card);
		// Waits until the newest message is the card, which has contentType 3.
		assertTrue(Host.idleUntil(() -> chat.messages.get(chat.messages.size() - 1).contentType == 3));
		View row = null;
		// Every row is built, so each message kind must render; row ends as the last one, the
		// card.
		for (int i = 0; i < chat.messages.size(); i++)
			row = chat.adapter.getView(i, null, chat.chatList);
		assertEquals("周末约球", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// Drains earlier started activities so the next one read is the one the card opens.
		while (shadowOf(chat).getNextStartedActivity() != null)
			;
		row.findViewById(R.id.bubble_layout).performClick();
		Intent open = shadowOf(chat).getNextStartedActivity();
		// The opened screen gets the card's id, 7, as its "id" extra.
		assertEquals(7, open.getIntExtra("id", 0));
	}
}
