/*
 * Checks that a message posted in a circle chat reaches another member through polling. One
 * application signs in as the owner to create the circle, then as a second user who joins and
 * posts, and the chat must show the sent message. The local Message table is then dropped and the
 * owner signs back in. A fresh chat must load the post from the server together with its sender.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.message.CircleChatActivity;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Circle chat: a member posts in the circle's chat and the owner's chat polls it in. */
@RunWith(RobolectricTestRunner.class)
public class CircleChatActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void postsAndPolls() throws Exception {
		BaseApplication app = SignIn.as("13900000041");
		MsgProto.ActivityInfo info = new MsgProto.ActivityInfo();
		info.theme.set("跑步圈");
		MsgProto.Id id = new MsgProto.Id();
		id.id.set(SignIn.request(app, "create_circle", info).id.a());
		Intent intent = new Intent(app, CircleChatActivity.class).putExtra("id", id.id.a());

		SignIn.as("13900000042");
		// The join goes through the same app after SignIn.as switched to the second number.
		SignIn.request(app, "join_circle", id);
		ActivityController<CircleChatActivity> c = Robolectric.buildActivity(CircleChatActivity.class, intent).setup();
		final CircleChatActivity chat = c.get();
		assertTrue(Host.idleUntil(() -> chat.chatList.getAdapter() != null));
		((EditText) chat.findViewById(R.id.inputEdit)).setText("明早六点奥森");
		chat.findViewById(R.id.sendButton).performClick();
		assertTrue(Host.idleUntil(() -> chat.messages.size() == 1 && chat.messages.get(0).isSend));
		// The first chat is destroyed before its stored messages are dropped.
		c.destroy();

		// With the stored messages gone, the owner's one message can only come from the server.
		app.getDataManager().dropTable(com.valvalix.entity.Message.class);
		SignIn.as("13900000041");
		c = Robolectric.buildActivity(CircleChatActivity.class, intent).setup();
		final CircleChatActivity owner = c.get();
		assertTrue(Host.idleUntil(() -> owner.messages.size() == 1));
		assertEquals("明早六点奥森", owner.messages.get(0).content);
		assertEquals("13900000042", owner.messages.get(0).fromUser);
		c.destroy();
	}
}
