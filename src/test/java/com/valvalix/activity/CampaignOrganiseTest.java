/*
 * Drives the owner's menu on the campaign detail screen. The owner creates an upcoming campaign
 * and one that began a day ago. On the upcoming one the owner confirms the field time, recommends
 * it to a friend through the contact picker, opens the share screen and cancels it. The ended
 * campaign is then removed through its own menu. The checks read the activity map that Host keeps
 * under "acts" and the kept message list.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The owner confirms the field, recommends and shares the campaign, cancels it, and deletes an ended one. */
@RunWith(RobolectricTestRunner.class)
public class CampaignOrganiseTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/**
	 * Returns only after both the campaign and its member list have loaded, so callers act on a
	 * fully loaded screen.
	 */
	static CampaignDetailActivity open(BaseApplication app, int id) throws Exception {
		final CampaignDetailActivity d = Robolectric.buildActivity(CampaignDetailActivity.class,
				new Intent(app, CampaignDetailActivity.class).putExtra("id", id)).setup().get();
		assertTrue(Host.idleUntil(() -> d.campaign != null && d.campaign.userList != null));
		return d;
	}

	/**
	 * Opens the header popup and clicks its index-th item view. Indexes are child positions in the
	 * popup layout: here 1 recommends, 0 shares and 4 cancels, while the ended campaign's cancel
	 * dialog comes from index 0.
	 */
	static void menu(CampaignDetailActivity d, int index) {
		d.findViewById(R.id.header_ib_right_imagebutton).performClick();
		((ViewGroup) d.menuPopupWindow.getContentView().findViewById(R.id.popupwindow_layout_items)).getChildAt(index).performClick();
	}

	@Test
	public void confirmsRecommendsSharesCancelsAndDeletes() throws Exception {
		SignIn.as("13900000402");
		final BaseApplication app = SignIn.as("13900000401");
		long now = System.currentTimeMillis();
		final int id = CampaignDetailTest.create(app, "羽毛球约战", now + 86400000L);
		// This campaign begins 86400000 ms before now, so it has already ended when opened.
		final int ended = CampaignDetailTest.create(app, "昨天的排球", now - 86400000L);
		final Map<Integer, MsgProto.ActivityInfo> acts = Host.kept("acts");

		final CampaignDetailActivity detail = open(app, id);
		detail.findViewById(R.id.field_time).performClick();
		detail.fieldConfirmDialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
		// Confirming the field must set the screen's flag and also store a positive field time in
		// the server record.
		assertTrue(Host.idleUntil(() -> detail.fieldConfirmed && acts.get(id).field_time.a() > 0));

		menu(detail, 1);
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(SelectContactActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<People> friends = new ArrayList<People>();
		friends.add(new People("13900000402", "球友0402", ""));
		// No picker runs. A single People entry for the second user comes back as the peopleList
		// extra, and the recommendation must arrive as one message carrying this campaign's card.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("peopleList", friends));
		final List<MsgProto.Msg> msgs = Host.kept("msgs");
		assertTrue(Host.idleUntil(() -> msgs.size() == 1 && msgs.get(0).card.id.a() == id));

		menu(detail, 0);
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The share screen is started without a result and carries the theme as its title.
		assertEquals("羽毛球约战", share.getStringExtra("shareTitle"));

		menu(detail, 4);
		detail.cancelDialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertTrue(Host.idleUntil(() -> detail.isFinishing()));
		// Cancelling removes the campaign from the server map, while the local copy stays with
		// status 1.
		assertFalse(acts.containsKey(id));
		assertEquals(1, app.getDataManager().findCampaign(id).status);

		final CampaignDetailActivity old = open(app, ended);
		menu(old, 0);
		old.cancelDialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertTrue(Host.idleUntil(() -> old.isFinishing() && !acts.containsKey(ended)));
	}
}
