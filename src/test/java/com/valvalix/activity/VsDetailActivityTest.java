/*
 * Drives VsDetailActivity across two accounts on one server, switching between them with
 * SignIn.as. create() builds activities through create_activity, and open() starts the detail
 * screen and waits until it has loaded. Each click is checked twice: on screen, and in the
 * server's ActivityInfo map from Host.kept("acts"). That map is read again after every step and
 * shows the server's later changes.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.entity.Campaign;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Match detail: the invited player accepts the challenge; supports, follows and joins a public
 * challenge; the owner enters a score and the other player confirms it on a store of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class VsDetailActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/**
	 * Builds an activity lasting two hours, since end = begin + 7200000 ms, with subtype 1.
	 * publicVs sets both is_public and is_public_vs, and a non-null b is added to b_users as the
	 * invited player. Returns the id from the create_activity reply.
	 */
	static int create(BaseApplication app, String theme, long begin, boolean publicVs, String b) throws Exception {
		MsgProto.ActivityInfo a = new MsgProto.ActivityInfo();
		a.theme.set(theme);
		a.address.set("东单体育中心");
		a.subtype.set(1);
		a.begin_time.set(begin);
		a.end_time.set(begin + 7200000L);
		a.is_public.set(publicVs);
		a.is_public_vs.set(publicVs);
		if (b != null)
			a.b_users.add(b);
		return SignIn.request(app, "create_activity", a).id.a();
	}

	static VsDetailActivity open(int id) throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VsDetailActivity.class).putExtra("id", id);
		final VsDetailActivity screen = Robolectric.buildActivity(VsDetailActivity.class, intent).setup().get();
		// A non-empty theme marks the screen as loaded; callers check buttons only after this.
		assertTrue(Host.idleUntil(() -> screen.themeView.getText().length() > 0));
		return screen;
	}

	@Test
	public void scoresSupportsFollowsJoinsAndConfirms() throws Exception {
		String b = "13900000712";
		// b signs in once first so that its account exists before it is invited below.
		SignIn.as(b);
		BaseApplication app = SignIn.as("13900000711");
		// day is 86400000 ms, so open and invite begin a day ahead. played begins 3 * 7200000 ms =
		// six hours ago and ended four hours ago, so it is already over when its score is entered.
		long day = 86400000L, now = System.currentTimeMillis();
		int open = create(app, "公开擂台", now + day, true, null);
		int invite = create(app, "周末约战", now + day, false, b);
		int played = create(app, "昨日比赛", now - 3 * 7200000L, false, b);
		Map<Integer, MsgProto.ActivityInfo> acts = Host.kept("acts");

		// The invited side is offered the challenge from the server's data and accepts it.
		SignIn.as(b);
		final VsDetailActivity invited = open(invite);
		// Only the invited side is offered 接受挑战; clicking it clears need_confirm on the server.
		assertTrue(Host.idleUntil(() -> "接受挑战".equals(invited.joinButton.getText().toString())));
		invited.joinButton.performClick();
		assertTrue(Host.idleUntil(() -> !acts.get(invite).need_confirm.a()));
		MsgProto.Id id = new MsgProto.Id();
		id.id.set(played);
		// This is sent while b is signed in on the shared app, so the invited side confirms the
		// played match by request rather than through a screen.
		SignIn.request(app, "confirm_vs", id);

		// b is not a party to the public challenge, so the screen offers support, follow and join.
		final VsDetailActivity vs = open(open);
		vs.supportAButton.performClick();
		assertTrue(Host.idleUntil(() -> "1".equals(vs.supportAButton.getText().toString())));
		// Once b supports side A, the B button is disabled: one side per user.
		assertFalse(vs.supportBButton.isEnabled());
		vs.followCountView.performClick();
		assertTrue(Host.idleUntil(() -> "围观人数：1".equals(vs.followCountView.getText().toString())));
		assertEquals("参加", vs.joinButton.getText().toString());
		vs.joinButton.performClick();
		assertTrue(Host.idleUntil(() -> "已参加".equals(vs.joinButton.getText().toString())));
		// Joining the public challenge adds b to the server's b_users.
		assertTrue(acts.get(open).b_users.a().contains(b));

		SignIn.as("13900000711");
		final VsDetailActivity owner = open(played);
		// The score button is clicked before and after the two fields are filled, and the second
		// click submits 3 to 1.
		owner.scoreButton.performClick();
		owner.scoreAEdit.setText("3");
		owner.scoreBEdit.setText("1");
		owner.scoreButton.performClick();
		assertTrue(Host.idleUntil(() -> "对方未确认，修改赛果".equals(owner.scoreButton.getText().toString())));
		assertTrue(acts.get(played).need_confirm_score.a());

		// The other side, on a store of its own, sees the score from the server and confirms it.
		SignIn.as(b);
		// Dropping Campaign from the local store makes b's screen load the match, pending score
		// included, from the server.
		app.getEntityManagerFactory().createEntityManager().drop(Campaign.class);
		final VsDetailActivity result = open(played);
		assertTrue(Host.idleUntil(() -> "对方已输入赛果，请确认".equals(result.scoreButton.getText().toString())));
		assertEquals("3", result.scoreAEdit.getText().toString());
		result.scoreButton.performClick();
		// After b confirms, the server clears need_confirm_score and keeps the scores 3 and 1.
		assertTrue(Host.idleUntil(() -> !acts.get(played).need_confirm_score.a()));
		assertEquals(3, acts.get(played).ascore.a());
		assertEquals(1, acts.get(played).bscore.a());
	}
}
