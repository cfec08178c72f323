/*
 * Checks that a venue comment travels through the server. The first account registers a venue with
 * register_venue and posts a comment from VenueTalkActivity. A second account then opens the same
 * venue after the local Message table is dropped, so the comment it shows can only come back from
 * the server.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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

/** Venue comments: a comment is sent to the stand-in and another user's screen fetches it. */
@RunWith(RobolectricTestRunner.class)
public class VenueTalkActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void sendsCommentAndOthersSeeIt() throws Exception {
		BaseApplication app = SignIn.as("13900000002");
		MsgProto.Venue v = new MsgProto.Venue();
		v.name.set("先农坛体育场");
		Intent intent = new Intent(app, VenueTalkActivity.class).putExtra("id",
				SignIn.request(app, "register_venue", v).id.a());
		final VenueTalkActivity talk = Robolectric.buildActivity(VenueTalkActivity.class, intent).setup().get();
		((EditText) talk.findViewById(R.id.inputEdit)).setText("周末有人一起踢球吗");
		talk.findViewById(R.id.sendButton).performClick();
		// The posted message turns isSend once sending completes, and it then carries a positive
		// id.
		assertTrue(Host.idleUntil(() -> talk.messages.get(0).isSend));
		assertTrue(talk.messages.get(0).id > 0);

		// Another user's screen, with nothing cached for the venue, fetches the comment.
		app.getDataManager().dropTable(com.valvalix.entity.Message.class);
		// Switching accounts on the same application while keeping the intent opens the same venue
		// as the other user.
		SignIn.as("13900000012");
		final VenueTalkActivity other = Robolectric.buildActivity(VenueTalkActivity.class, intent).setup().get();
		assertTrue(Host.idleUntil(() -> other.messages.size() == 1));
		assertEquals("周末有人一起踢球吗", other.messages.get(0).content);
		// fromUser is the first account's uid, not the account now signed in.
		assertEquals("13900000002", other.messages.get(0).fromUser);
	}
}
