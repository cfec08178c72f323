/*
 * Runs a club's life cycle against the server. A club is created through create_circle, and a
 * second user follows it, which raises the follower text to a count of 1, and then joins it. After
 * the join the action text turns into the chat entry and the member count becomes 2. The owner
 * then opens member management, removes the second member and dissolves the club.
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

/** Clubs: a user follows and joins a club, its owner removes him and then dissolves the club. */
@RunWith(RobolectricTestRunner.class)
public class ClubDetailActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void followsJoinsRemovesAndDissolves() throws Exception {
		BaseApplication app = SignIn.as("13900000051");
		MsgProto.ActivityInfo info = new MsgProto.ActivityInfo();
		info.theme.set("飞鹰足球俱乐部");
		info.address.set("工人体育场");
		Intent intent = new Intent(app, ClubDetailActivity.class).putExtra("id",
				SignIn.request(app, "create_circle", info).id.a());

		SignIn.as("13900000052");
		final ClubDetailActivity d = Robolectric.buildActivity(ClubDetailActivity.class, intent).setup().get();
		// Before any action, the screen must have loaded clubInfo and show the join text.
		assertTrue(Host.idleUntil(() -> d.clubInfo != null && "加入俱乐部".equals(d.actionText.getText().toString())));
		d.followButton.performClick();
		assertTrue(Host.idleUntil(() -> "关注人数：1".equals(d.followCountText.getText().toString())));
		d.actionText.performClick();
		assertTrue(Host.idleUntil(() -> "聊天".equals(d.actionText.getText().toString()) && d.clubInfo.memberCount == 2));

		SignIn.as("13900000051");
		final ClubDetailActivity o = Robolectric.buildActivity(ClubDetailActivity.class, intent).setup().get();
		// The owner's screen must load both members before the owner actions are used.
		assertTrue(Host.idleUntil(() -> o.isOwner && o.clubInfo.userList.size() == 2));
		// onClick(2) starts member management as the next activity.
		o.onClick(2);
		final ClubMemberManagementActivity m = (ClubMemberManagementActivity) Host.next(o);
		assertEquals(2, m.adapter.getCount());
		// The remove control in row 1 is clicked. One row must remain, and the local club record
		// must drop to one member.
		m.memberList.getAdapter().getView(1, null, m.memberList).findViewById(R.id.club_user_remove).performClick();
		assertTrue(Host.idleUntil(() -> m.adapter.getCount() == 1));
		assertTrue(Host.idleUntil(() -> app.getDataManager().getClub(o.clubId).memberCount == 1));

		// onClick(3) must show disbandDialog. Confirming it finishes the screen and removes the
		// club from the kept circles map.
		o.onClick(3);
		o.disbandDialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertTrue(Host.idleUntil(() -> o.isFinishing()));
		assertFalse(Host.<Map<?, ?>> kept("circles").containsKey(o.clubId));
	}
}
