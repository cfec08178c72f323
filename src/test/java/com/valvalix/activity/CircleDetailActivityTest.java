/*
 * Walks a circle through join, leave and delete. The owner creates a circle, and a second user
 * opens its detail, joins, and leaves through the exit dialog. Button text, member count and
 * member rows are checked at each step. Signed back in, the owner confirms the delete dialog, and
 * the circle must vanish from the map that Host keeps under "circles".
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

import java.util.Map;

/** Circle detail: another user joins and leaves a circle, then its owner deletes it. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void joinsExitsAndDeletes() throws Exception {
		BaseApplication app = SignIn.as("13900000031");
		MsgProto.ActivityInfo info = new MsgProto.ActivityInfo();
		info.theme.set("篮球圈");
		info.address.set("五棵松");
		Intent intent = new Intent(app, CircleDetailActivity.class).putExtra("id",
				SignIn.request(app, "create_circle", info).id.a());

		SignIn.as("13900000032");
		final CircleDetailActivity d = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
		assertTrue(Host.idleUntil(() -> "篮球圈".equals(d.titleText.getText().toString())));
		d.joinButton.performClick();
		assertTrue(Host.idleUntil(() -> d.campaign.isJoin && d.campaign.userList.size() == 2));
		assertEquals("退出", d.joinButton.getText().toString());
		// Two member rows, one for each user in userList.
		assertEquals(2, d.memberLayout.getChildCount());
		d.joinButton.performClick();
		d.exitDialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
		// Leaving brings the member count back to one.
		assertTrue(Host.idleUntil(() -> !d.campaign.isJoin && d.campaign.userList.size() == 1));
		assertEquals("参加", d.joinButton.getText().toString());

		SignIn.as("13900000031");
		final CircleDetailActivity o = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
		assertTrue(Host.idleUntil(() -> o.isOwner));
		// onClick(1) is called directly rather than through a view, and it must leave deleteDialog
		// ready to confirm.
		o.onClick(1);
		o.deleteDialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertTrue(Host.idleUntil(() -> o.isFinishing()));
		assertFalse(Host.<Map<?, ?>> kept("circles").containsKey(o.campaignId));
	}
}
