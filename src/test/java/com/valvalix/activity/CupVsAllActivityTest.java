/*
 * Builds a cup with the helpers create and score, then checks the screens that read it back. Two
 * matches inside the cup get scores. A top-level match and a plain campaign are also added, to
 * show what the cup's screens must leave out. The schedule screen must list exactly the cup's two
 * matches and open a detail dialog on tap. The ranking screen must rank the two players, and the
 * general match list must hold only the top-level match.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.dialog.VsDetailDialog;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cup's full schedule and its ranking come from the stand-in; a tapped match opens its dialog. */
@RunWith(RobolectricTestRunner.class)
public class CupVsAllActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/**
	 * Sends create_activity as the app's user and returns the new id. subtype only chooses among
	 * three themes here and is sent unchanged; parent is a cup's id, or 0 for none. The start time
	 * lies ahead of now and the end time 7200000 ms after the start. The sides are added only when
	 * a is given, and then b must be given too, since both lists get one entry.
	 */
	static int create(BaseApplication app, int subtype, int parent, String a, String b) throws Exception {
		MsgProto.ActivityInfo m = new MsgProto.ActivityInfo();
		m.theme.set(subtype == 2 ? "春季联赛" : subtype == 1 ? "第一轮" : "周末约球");
		m.address.set("工体");
		m.subtype.set(subtype);
		m.parent_id.set(parent);
		m.begin_time.set(System.currentTimeMillis() + 86400000L);
		m.end_time.set(System.currentTimeMillis() + 93600000L);
		if (a != null) {
			m.a_users.add(a);
			m.b_users.add(b);
		}
		return SignIn.request(app, "create_activity", m).id.a();
	}

	@Test
	public void listsScheduleAndRanking() throws Exception {
		// The opponent signs in once so its uid is known before it is named in a match; the second
		// sign-in leaves the other player as the current user.
		SignIn.as("13900000722");
		BaseApplication app = SignIn.as("13900000721");
		int cup = create(app, 2, 0, null, null);
		// The first match is won 3 to 1 by the current user on side a; the second, with the sides
		// swapped, ends 2 to 2.
		score(app, create(app, 1, cup, "13900000721", "13900000722"), 3, 1);
		score(app, create(app, 1, cup, "13900000722", "13900000721"), 2, 2);
		// A match with parent 0 and a plain campaign must not show on the cup's screens.
		create(app, 1, 0, "13900000721", "13900000722");
		create(app, 0, 0, null, null);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CupVsAllActivity.class).putExtra("id", cup);
		final CupVsAllActivity list = Robolectric.buildActivity(CupVsAllActivity.class, intent).setup().get();
		// A count of 2 means only the two matches whose parent_id is the cup are listed.
		assertTrue(Host.idleUntil(() -> list.adapter != null && list.adapter.getCount() == 2));
		// performItemClick takes a list position, which counts header views, so the first match
		// sits at the header count.
		int first = list.listView.getHeaderViewsCount();
		TextView name = (TextView) list.adapter.getView(0, null, list.listView).findViewById(R.id.tv_aclubname);
		// The row shows a display name for side a, the current user, not the raw uid.
		assertEquals("球友0721", name.getText().toString());
		list.listView.performItemClick(null, first, 0);
		final VsDetailDialog dialog = list.detailDialog;
		assertTrue(dialog.isShowing());
		// The dialog shows the match's address, which create sets on every activity.
		assertEquals("工体", ((TextView) dialog.findViewById(R.id.address_text)).getText().toString());

		intent = new Intent(RuntimeEnvironment.getApplication(), CupRankingListActivity.class).putExtra("id", cup);
		final CupRankingListActivity ranking = Robolectric.buildActivity(CupRankingListActivity.class, intent).setup().get();
		assertTrue(Host.idleUntil(() -> ranking.adapter.getCount() == 2));
		assertEquals(2, ranking.rankings.size());
		// The current user has a win and a draw and the other player a loss and a draw; scores 4
		// and 1, highest first, agree with three points for a win and one for a draw.
		assertEquals(4, ranking.rankings.get(0).score);
		assertEquals(1, ranking.rankings.get(1).score);

		// the match list holds the top-level match alone, not the cup's matches nor a campaign
		final VsListActivity matches = Robolectric.buildActivity(VsListActivity.class).setup().get();
		// The wait is for a non-empty list; the exact count of 1 is then checked separately.
		assertTrue(Host.idleUntil(() -> matches.campaignFragment.campaigns != null && matches.campaignFragment.campaigns.size() > 0));
		assertEquals(1, matches.campaignFragment.campaigns.size());
	}

	/**
	 * Sends set_score with the match id in int1 and the side a and side b scores in int2 and int3.
	 */
	static void score(BaseApplication app, int match, int a, int b) throws Exception {
		MsgProto.ThreeInt t = new MsgProto.ThreeInt();
		t.int1.set(match);
		t.int2.set(a);
		t.int3.set(b);
		SignIn.request(app, "set_score", t);
	}
}
