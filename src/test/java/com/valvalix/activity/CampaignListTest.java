/*
 * Covers the campaigns tab and the lists next to it. A signed-in user creates one public campaign,
 * and the tab's fragment must list it. The ball-type filter must hide and then restore its row,
 * and tapping the row must start the detail with its id. The public and nearby lists must each
 * show one campaign as well. After logout, the tab must show a banner that opens the public list.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.maintabs.CampaignActivity;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.XListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Campaigns tab: my joined campaigns from the stand-in, the ball-type filter, tap → detail; the public and nearby lists; a guest's banner. */
@RunWith(RobolectricTestRunner.class)
public class CampaignListTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/** Toggles one ball type in the header's filter dialog and confirms it. */
	static void pickBallType(CampaignActivity tab, int position) {
		tab.findViewById(R.id.header_ib_right_imagebutton).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		XListView types = (XListView) d.findViewById(R.id.dialog_simplelist_list);
		types.performItemClick(types.getAdapter().getView(position + types.getHeaderViewsCount(), null, types), position, position);
		d.findViewById(R.id.confirm).performClick();
	}

	@Test
	public void listsFiltersAndOpensMyCampaign() throws Exception {
		BaseApplication app = SignIn.as("13900000101");
		MsgProto.ActivityInfo a = new MsgProto.ActivityInfo();
		a.theme.set("周末足球");
		a.address.set("朝阳公园");
		// The type is taken from the resource manager's first list item rather than written as a
		// fixed number.
		a.type.set(app.getResourceManager().getListItems().get(0).typeId);
		a.begin_time.set(System.currentTimeMillis() + 86400000L);
		// The campaign ends 90000000 ms, 25 hours, from now, one hour after its 24-hour begin.
		a.end_time.set(System.currentTimeMillis() + 90000000L);
		a.is_public.set(true);
		int id = SignIn.request(app, "create_activity", a).id.a();

		CampaignActivity tab = Robolectric.buildActivity(CampaignActivity.class).setup().get();
		final CampaignFragment list = (CampaignFragment) tab.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(Host.idleUntil(() -> list.campaigns != null && list.campaigns.size() == 1));
		assertEquals("周末足球", list.campaigns.get(0).theme);

		// The adapter count may include extra rows, so the filter checks compare against this
		// count rather than against 1.
		int rows = list.listView.getAdapter().getCount();
		pickBallType(tab, 1);
		assertEquals(rows - 1, list.listView.getAdapter().getCount());
		pickBallType(tab, 1);
		assertEquals(rows, list.listView.getAdapter().getCount());

		// Position 0 is clicked with no view. The next started intent must target the detail with
		// the created id.
		list.listView.performItemClick(null, 0, 0);
		Intent detail = Host.nextIntent(tab);
		assertEquals(CampaignDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getIntExtra("id", -1));

		// Both screens load through their campaignFragment, and each must hold exactly one
		// campaign.
		final PreCampaignActivity pre = Robolectric.buildActivity(PreCampaignActivity.class).setup().get();
		assertTrue(Host.idleUntil(() -> pre.campaignFragment.campaigns != null && pre.campaignFragment.campaigns.size() == 1));
		final NearbyCampaignActivity near = Robolectric.buildActivity(NearbyCampaignActivity.class).setup().get();
		assertTrue(Host.idleUntil(() -> near.campaignFragment.campaigns != null && near.campaignFragment.campaigns.size() == 1));

		// Signed out, the tab shows the banner, and clicking it starts PreCampaignActivity.
		app.logoutAccount();
		CampaignActivity guest = Robolectric.buildActivity(CampaignActivity.class).setup().get();
		assertEquals(View.VISIBLE, guest.findViewById(R.id.list_precampaign_banner).getVisibility());
		guest.findViewById(R.id.list_precampaign_banner).performClick();
		assertEquals(PreCampaignActivity.class.getName(), Host.nextIntent(guest).getComponent().getClassName());
	}
}
