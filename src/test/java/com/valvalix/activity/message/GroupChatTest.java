/*
 * Tests group chat. The peer creates a group, posts three messages, and only then adds the app's
 * user, so GroupChatActivity must fetch those posts as history. The test then checks a message
 * sent to the group, a live message from the peer, and that a new intent for the same group still
 * shows the next message once.
 */
package com.valvalix.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Group chat between the app's user and a second user on a connection of its own. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void inGroup() throws Exception {
		// This sets ChatTest.me, the uid that msg() and add_group_members use below.
		BaseApplication app = ChatTest.signIn("13900000182");
		Host.Peer peer = new Host.Peer(ChatTest.PEER, "李四");
		MsgProto.StringList members = new MsgProto.StringList();
		members.name.set("周末球队");
		peer.send("create_group", members);
		MsgProto.Result made = new MsgProto.Result();
		made.mergeFrom(peer.take("result"));
		// The create_group reply carries the new group's id.
		final int gid = made.id.a();
		// three messages before I join: the chat fetches them as history, oldest at the top
		for (String text : new String[] { "一", "二", "三" }) {
			peer.send("msg", ChatTest.msg(2, gid, text));
			// Each post's result is taken before the next post is sent.
			peer.take("result");
		}
		MsgProto.AddGroupMembers add = new MsgProto.AddGroupMembers();
		add.gid.set(gid);
		add.members.add(ChatTest.me);
		peer.send("add_group_members", add);
		peer.take("result");

		Intent open = new Intent(app, GroupChatActivity.class).putExtra("id", gid);
		ActivityController<GroupChatActivity> screen = Robolectric.buildActivity(GroupChatActivity.class, open).setup();
		final GroupChatActivity chat = screen.get();
		// Loaded once the group info shows its name and all three history messages are in.
		assertTrue(Host.idleUntil(() -> chat.groupInfo != null && "周末球队".equals(chat.groupInfo.name) && chat.messages.size() == 3));
		assertEquals("一", chat.messages.get(0).content);
		assertEquals("三", chat.messages.get(2).content);
		// lastMessageId points at the newest history message.
		assertEquals(chat.messages.get(2).id, chat.lastMessageId);
		chat.inputEdit.setText("大家好");
		chat.sendButton.performClick();
		MsgProto.Msg m = ChatTest.received(peer);
		assertEquals("大家好", m.msg.a());
		// totype 2 with aid set to the group id addresses the group.
		assertEquals(2, m.totype.a());
		assertEquals(gid, m.aid.a());

		peer.send("msg", ChatTest.msg(2, gid, "收到"));
		// Five entries: three history messages, the sent one, and this one.
		assertTrue(Host.idleUntil(() -> chat.messages.size() == 5 && "收到".equals(chat.messages.get(4).content)));

		// reopened on the same group (as from a notification), the chat still shows a new message once
		screen.newIntent(open);
		peer.send("msg", ChatTest.msg(2, gid, "再见"));
		assertTrue(Host.idleUntil(() -> "再见".equals(chat.messages.get(chat.messages.size() - 1).content)));
		// Six, not seven: after newIntent the new message appears only once.
		assertEquals(6, chat.messages.size());
	}
}
