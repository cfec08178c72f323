/*
 * Tests the three lists reached from the discovery tab, with two Peers set up on the server first.
 * One Peer sets gender 1; the other registers as a coach and creates a circle. The nearby players
 * list is filtered through its header dialog, and a player is added as a friend from the profile,
 * after which the list is empty. The coaches list is checked in both list and map mode, and the
 * circles list must show the circle. Each screen is reached by clicking a view id on the tab and
 * taking the activity it started through Host.next.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.maintabs.DiscoveryActivity;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Discovery tab: nearby players (gender filter, one added from their profile leaves the list), nearby coaches (list and map), circles. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void findsPlayersCoachesAndCircles() throws Exception {
		SignIn.as("13900000150");
		Host.Peer player = new Host.Peer("13900000151", "李娜"), coachUser = new Host.Peer("13900000152", "王教练");
		MsgProto.Int female = new MsgProto.Int();
		female.n.set(1);
		player.send("set_gender", female);
		// Each send is paired with take of its reply so the change is stored before the tab
		// queries the server.
		player.take("result");
		MsgProto.Coach coach = new MsgProto.Coach();
		coach.type.set(1);
		coach.cost.set("100元/小时");
		coachUser.send("update_coach_info", coach);
		coachUser.take("result");
		MsgProto.ActivityInfo circle = new MsgProto.ActivityInfo();
		circle.theme.set("周末网球圈");
		circle.type.set(1);
		coachUser.send("create_circle", circle);
		coachUser.take("result");

		DiscoveryActivity tab = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
		tab.findViewById(10003).performClick();
		final DiscoveryFriendActivity players = (DiscoveryFriendActivity) Host.next(tab);
		// Both Peers appear before filtering.
		assertTrue(Host.idleUntil(() -> players.adapter != null && players.adapter.getCount() == 2));
		players.findViewById(R.id.header_ib_right_imagebutton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tab2).performClick();
		// Choosing tab2 in the filter dialog and confirming narrows the list to one at once, with
		// no idle wait.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertEquals(1, players.adapter.getCount());
		// The started intent must name the player that remains after the filter.
		players.listView.performItemClick(null, 1, 0);
		// The profile is started for result, so its intent comes from the for-result queue and is
		// launched through Host.start.
		Intent open = shadowOf(players).getNextStartedActivityForResult().intent;
		assertEquals("13900000151", open.getStringExtra("uid"));
		final ProfileActivity profile = (ProfileActivity) Host.start(open);
		profile.findViewById(R.id.bottom_addfriend_btn).performClick();
		// Adding the friend closes the profile and also removes the player from the list; both
		// conditions are awaited together.
		assertTrue(Host.idleUntil(() -> profile.isFinishing() && players.adapter.getCount() == 0));

		tab.findViewById(10002).performClick();
		final DiscoveryCoachActivity coaches = (DiscoveryCoachActivity) Host.next(tab);
		assertTrue(Host.idleUntil(() -> coaches.adapter != null && coaches.adapter.getCount() == 1));
		// visibleCoaches backs the list rows; its one entry must be the coach Peer.
		assertEquals("13900000152", coaches.visibleCoaches.get(0).uid);
		coaches.findViewById(R.id.header_ib_middle_imagebutton).performClick();
		// The middle header button switches to the map, which becomes visible synchronously.
		assertEquals(View.VISIBLE, coaches.mapView.getVisibility());

		tab.findViewById(10004).performClick();
		final DiscoveryCirclesActivity circles = (DiscoveryCirclesActivity) Host.next(tab);
		// The circle created by the coach Peer must be the only one listed.
		assertTrue(Host.idleUntil(() -> circles.circleFragment.campaigns != null && circles.circleFragment.campaigns.size() == 1));
		assertEquals("周末网球圈", circles.circleFragment.campaigns.get(0).theme);
	}
}
