package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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

/** Conversations tab: pushed messages of a friend and of a group, newest first, unread, opening their chats. */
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
		SignIn.as("13900000170");
		Host.Peer peer = new Host.Peer("13900000171", "李四");
		final ConversationActivity tab = Robolectric.buildActivity(ConversationActivity.class).setup().get();
		final ListView list = (ListView) tab.findViewById(R.id.listView);

		MsgProto.Msg hello = new MsgProto.Msg();
		hello.to.set("13900000170");
		hello.msg.set("你好");
		hello.type.set(1);
		hello.totype.set(1);
		peer.send("msg", hello);
		peer.take("result");
		MsgProto.StringList members = new MsgProto.StringList();
		members.text.add("13900000170");
		members.name.set("周末球队");
		peer.send("create_group", members);
		MsgProto.Result made = new MsgProto.Result();
		made.mergeFrom(peer.take("result"));
		MsgProto.Msg group = new MsgProto.Msg();
		group.aid.set(made.id.a());
		group.msg.set("周末打球");
		group.type.set(1);
		group.totype.set(2);
		peer.send("msg", group);

		assertTrue(Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		ConversationAdapter rows = (ConversationAdapter) list.getAdapter();
		assertEquals("周末打球", rows.getItem(0).lastMessage);
		assertEquals("你好", rows.getItem(1).lastMessage);
		View row = rows.getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.noread).getVisibility());

		list.performItemClick(rows.getView(0, null, list), 0, 0);
		Intent chat = shadowOf(tab).getNextStartedActivity();
		assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(made.id.a(), chat.getIntExtra("id", 0));
		list.performItemClick(row, 1, 1);
		chat = shadowOf(tab).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13900000171", chat.getStringExtra("uid"));
		assertFalse(rows.getItem(1).noRead);
	}
}
