/*
 * Checks the campaign detail screen from a non-owner's side. The static create helper, which other
 * tests also use, registers a public campaign that lasts from its begin time to two hours later
 * and returns its server id. The test opens the campaign as a second user, joins, and quits
 * through the confirm dialog, checking the membership set that Host keeps under "a" plus the id.
 * It then reopens the campaign signed out, with the local Campaign table dropped.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.entity.Campaign;
import com.valvalix.R;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.Set;

/** Campaign detail: another user sees it, joins, quits through the dialog; a guest meets the login gate. */
@RunWith(RobolectricTestRunner.class)
public class CampaignDetailTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	static int create(BaseApplication app, String theme, long begin) throws Exception {
		MsgProto.ActivityInfo a = new MsgProto.ActivityInfo();
		a.theme.set(theme);
		a.address.set("国家网球中心");
		a.type.set(1);
		a.begin_time.set(begin);
		// 7200000 ms is two hours, so the end is always after the begin.
		a.end_time.set(begin + 7200000L);
		a.is_public.set(true);
		return SignIn.request(app, "create_activity", a).id.a();
	}

	@Test
	public void joinsAndQuits() throws Exception {
		final int id = create(SignIn.as("13900000301"), "网球双打", System.currentTimeMillis() + 86400000L);
		BaseApplication app = SignIn.as("13900000302");
		Intent open = new Intent(app, CampaignDetailActivity.class).putExtra("id", id);
		final CampaignDetailActivity detail = Robolectric.buildActivity(CampaignDetailActivity.class, open).setup().get();
		// Both the campaign and its userList must be loaded before the title and button text are
		// checked.
		assertTrue(Host.idleUntil(() -> detail.campaign != null && detail.campaign.userList != null));
		assertEquals("网球双打", detail.titleText.getText().toString());
		assertEquals("参加", detail.joinButton.getText().toString());

		detail.joinButton.performClick();
		assertTrue(Host.idleUntil(() -> "退出".equals(detail.joinButton.getText().toString())));
		Map<String, Set<String>> sets = Host.kept("sets");
		// The member count must reach 2 once the join is reflected.
		assertTrue(Host.idleUntil(() -> detail.campaign.userList.size() == 2));

		detail.joinButton.performClick();
		detail.quitDialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
		// After the quit, the join button is hidden rather than set back to its join text, and the
		// server set no longer holds the user.
		assertTrue(Host.idleUntil(() -> detail.joinButton.getVisibility() == View.GONE));
		assertFalse(sets.get("a" + id).contains("13900000302"));

		// a guest on a device that has not stored the campaign reads it and its members from the server
		app.logoutAccount();
		app.getEntityManagerFactory().createEntityManager().drop(Campaign.class);
		CampaignDetailActivity guest = Robolectric.buildActivity(CampaignDetailActivity.class, open).setup().get();
		assertTrue(Host.idleUntil(() -> guest.campaign != null && guest.campaign.userList != null));
		assertEquals("网球双打", guest.titleText.getText().toString());
		// A signed-out press on join must show a dialog.
		guest.joinButton.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
