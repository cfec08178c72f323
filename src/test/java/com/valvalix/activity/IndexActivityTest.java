/*
 * Checks the home tab when it is opened with no extras. One account creates a public campaign and
 * a circle, and then a second account signs in. The test waits until the people, campaign and
 * circle grids have loaded from the server. It then checks that clicking the circle starts a
 * screen that carries the circle's id. The server runs for the whole class, so any rows made here
 * stay until stopServer.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.maintabs.IndexActivity;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home tab (started by nothing): nearby people, campaigns and circles from the stand-in; a circle opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void showsNearbyPeopleCampaignsAndCircles() throws Exception {
		BaseApplication app = SignIn.as("13900000171");
		MsgProto.ActivityInfo a = new MsgProto.ActivityInfo();
		a.theme.set("周末足球");
		// The begin time is one day (86400000 ms) ahead, so the campaign falls inside the week
		// that the count text reports.
		a.begin_time.set(System.currentTimeMillis() + 86400000L);
		a.is_public.set(true);
		SignIn.request(app, "create_activity", a);
		MsgProto.ActivityInfo c = new MsgProto.ActivityInfo();
		c.theme.set("周末网球圈");
		c.type.set(1);
		// The id returned by the create request is kept so it can be compared with the id extra of
		// the detail intent.
		int circle = SignIn.request(app, "create_circle", c).id.a();
		// Signing in again as a second account turns the first account into someone else's nearby
		// person rather than the viewer.
		SignIn.as("13900000172");

		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		final GridView people = (GridView) index.findViewById(R.id.index_friend_grid);
		final GridView campaigns = (GridView) index.findViewById(R.id.index_activity_grid);
		final GridView circles = (GridView) index.findViewById(R.id.index_circle_grid);
		// the stored users of type 1: the one found nearby, and the user's own row fetched at login
		assertTrue(Host.idleUntil(() -> people.getAdapter().getCount() == 2
				&& campaigns.getAdapter().getCount() == 1 && circles.getAdapter().getCount() == 1));
		// The account that created the rows is the first entry of the friends list.
		assertEquals("13900000171", index.friends.get(0).uid);
		assertEquals("附近这周有1个活动正在举行", ((TextView) index.findViewById(R.id.activities_count_text)).getText().toString());
		assertEquals("周末网球圈", index.circles.get(0).theme);

		// With a null view and id 0, the click lands on position 0, which is the only circle.
		circles.performItemClick(null, 0, 0);
		assertEquals(circle, Host.nextIntent(index).getIntExtra("id", -1));
	}
}
