/*
 * Checks the conversations tab while a Peer pushes messages to the signed-in user: a direct
 * message, a message in a group the Peer creates, one in a campaign the Peer joins, and then a
 * second direct message. Each send except the last is followed by take of its reply, so the server
 * receives them in this order. The tab must then show three rows, newest first, each with its
 * latest text and an unread marker. Tapping a row must start the group chat or the direct chat
 * with the right extras and clear that row's unread flag.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.maintabs.ConversationActivity;
import com.valvalix.activity.message.ChatActivity;
import com.valvalix.activity.message.GroupChatActivity;
import com.valvalix.adapter.ConversationAdapter;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Conversations tab: pushed messages of a friend, a group and a campaign, newest first with the newest text, unread, opening their chats. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void listsNewestFirstWithUnreadAndOpensChats() throws Exception {
		BaseApplication app = SignIn.as("13900000170");
		Host.Peer peer = new Host.Peer("13900000171", "李四");
		final ConversationActivity tab = Robolectric.buildActivity(ConversationActivity.class).setup().get();
		final ListView list = (ListView) tab.findViewById(R.id.listView);

		MsgProto.Msg hello = new MsgProto.Msg();
		hello.to.set("13900000170");
		hello.msg.set("你好");
		hello.type.set(1);
		// This message names a user in to with totype 1, while the group message below names its
		// target through aid with totype 2.
		hello.totype.set(1);
		peer.send("msg", hello);
		// Taking the reply before the next send keeps the messages in a known order, which the
		// newest-first check relies on.
		peer.take("result");
		MsgProto.StringList members = new MsgProto.StringList();
		members.text.add("13900000170");
		members.name.set("周末球队");
		peer.send("create_group", members);
		MsgProto.Result made = new MsgProto.Result();
		// The reply carries the new group's id, used as the aid of the group message and later as
		// the chat's id extra.
		made.mergeFrom(peer.take("result"));
		MsgProto.Msg group = new MsgProto.Msg();
		group.aid.set(made.id.a());
		group.msg.set("周末打球");
		group.type.set(1);
		group.totype.set(2);
		peer.send("msg", group);
		peer.take("result");
		MsgProto.Id join = new MsgProto.Id();
		// The campaign is created through app and the Peer joins it, so the Peer's campaign
		// message reaches a conversation the user is part of.
		join.id.set(CampaignDetailTest.create(app, "夜跑", System.currentTimeMillis() + 86400000L));
		peer.send("join_activity", join);
		peer.take("join_result");
		MsgProto.Msg talk = new MsgProto.Msg();
		talk.aid.set(join.id.a());
		talk.msg.set("几点集合");
		talk.type.set(1);
		peer.send("activity_msg", talk);
		peer.take("result");
		// Reusing hello with new text sends a second direct message; its row must move to the top
		// with this text, ahead of the campaign and group rows.
		hello.msg.set("收到没");
		peer.send("msg", hello);

		// Three rows, not four: both direct messages fold into one conversation. The wait also
		// requires the newest text, so a stale list cannot pass.
		assertTrue(Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3
				&& "收到没".equals(((ConversationAdapter) list.getAdapter()).getItem(0).lastMessage)));
		ConversationAdapter rows = (ConversationAdapter) list.getAdapter();
		assertEquals("几点集合", rows.getItem(1).lastMessage);
		assertEquals("周末打球", rows.getItem(2).lastMessage);
		for (int i = 0; i < 3; i++)
			assertEquals(View.VISIBLE, rows.getView(i, null, list).findViewById(R.id.noread).getVisibility());

		// Row 2 is the group conversation; clicking it must start GroupChatActivity with the id
		// returned by create_group.
		list.performItemClick(rows.getView(2, null, list), 2, 2);
		Intent chat = shadowOf(tab).getNextStartedActivity();
		assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(made.id.a(), chat.getIntExtra("id", 0));
		list.performItemClick(rows.getView(0, null, list), 0, 0);
		chat = shadowOf(tab).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13900000171", chat.getStringExtra("uid"));
		// Opening the direct chat clears that conversation's unread flag.
		assertFalse(rows.getItem(0).noRead);
	}
}
