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

/** Chat between the app's user and a second user on a connection of its own, one to one and in a group. */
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

	static com.valvalix.service.NetworkService service;

	static BaseApplication signIn(String uid) throws Exception {
		me = uid;
		service = Host.bindService();
		Host.registerAndLogin(uid, "123456");
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	static MsgProto.Msg msg(int totype, int aid, String text) {
		MsgProto.Msg m = new MsgProto.Msg();
		m.to.set(me);
		m.aid.set(aid);
		m.msg.set(text);
		m.type.set(1);
		m.totype.set(totype);
		return m;
	}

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
		assertTrue(Host.idleUntil(() -> shadowOf(nm).size() == 1));
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent(app, ChatActivity.class).putExtra("uid", PEER)).setup().get();
		assertEquals("你好", chat.messages.get(0).content);

		// with the chat open, it shows there and is not notified
		peer.send("msg", msg(1, 0, "在吗"));
		assertTrue(Host.idleUntil(() -> chat.messages.size() == 2));
		for (Notification n : shadowOf(nm).getAllNotifications())
			assertTrue(!"在吗".equals(String.valueOf(n.tickerText)));

		chat.inputEdit.setText("来打球");
		chat.inputEdit.setSelection(3);
		((GridView) chat.findViewById(R.id.emotionbar_gv_display)).performItemClick(null, 7, 7);
		chat.sendButton.performClick();
		MsgProto.Msg m = received(peer);
		assertEquals("来打球👍", m.msg.a());
		assertEquals(me, m.from.a());
		assertTrue(Host.idleUntil(() -> chat.messages.get(2).isSend));

		chat.findViewById(R.id.location).performClick();
		m = received(peer);
		assertEquals(2, m.type.a());
		assertTrue(m.msg.a().startsWith("http://st.map.qq.com/api"));

		// a photo from the camera, confirmed, uploaded and sent as its URL
		chat.findViewById(R.id.camera).performClick();
		ShadowActivity shadow = shadowOf(chat);
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(chat.cameraPath));
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		Intent confirm = shadow.getNextStartedActivityForResult().intent;
		Activity factory = Host.start(confirm);
		factory.findViewById(R.id.imagefactory_btn_right).performClick();
		shadow.receiveResult(confirm, shadowOf(factory).getResultCode(), shadowOf(factory).getResultIntent());
		m = received(peer);
		assertEquals(2, m.type.a());
		assertTrue(m.msg.a().startsWith(System.getProperty("valvalix.domain") + "upload/"));

		// a voice message: record over a second, stop, send
		shadowOf(chat).setCurrentFocus(chat.inputEdit); // the typing box has the focus (kept by the host here)
		chat.findViewById(R.id.micButton).performClick();
		chat.recordButton.performClick();
		Thread.sleep(1100);
		chat.recordButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(3, chat.recordState);
		new FileOutputStream(chat.audioPath).write(new byte[] { '#', '!', 'A', 'M', 'R' });
		chat.findViewById(R.id.sendAudioText).performClick();
		m = received(peer);
		assertEquals(5, m.type.a());
		assertTrue(m.msg.a().contains("upload/"));
	}

	@Test
	public void inGroup() throws Exception {
		BaseApplication app = signIn("13900000182");
		Host.Peer peer = new Host.Peer(PEER, "李四");
		MsgProto.StringList members = new MsgProto.StringList();
		members.text.add(me);
		members.name.set("周末球队");
		peer.send("create_group", members);
		MsgProto.Result made = new MsgProto.Result();
		made.mergeFrom(peer.take("result"));
		final int gid = made.id.a();

		final GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class,
				new Intent(app, GroupChatActivity.class).putExtra("id", gid)).setup().get();
		assertTrue(Host.idleUntil(() -> chat.groupInfo != null && "周末球队".equals(chat.groupInfo.name)));
		chat.inputEdit.setText("大家好");
		chat.sendButton.performClick();
		MsgProto.Msg m = received(peer);
		assertEquals("大家好", m.msg.a());
		assertEquals(2, m.totype.a());
		assertEquals(gid, m.aid.a());

		peer.send("msg", msg(2, gid, "收到"));
		assertTrue(Host.idleUntil(() -> chat.messages.size() == 2 && "收到".equals(chat.messages.get(1).content)));
	}
}
