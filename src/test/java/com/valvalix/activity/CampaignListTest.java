package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.SparseBooleanArray;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.activity.maintabs.CampaignActivity;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Campaigns tab: my joined campaigns from the stand-in, the ball-type filter, tap → detail, banner → public list. */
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

	@Test
	public void listsFiltersAndOpensMyCampaign() throws Exception {
		BaseApplication app = SignIn.as("13900000101");
		MsgProto.ActivityInfo a = new MsgProto.ActivityInfo();
		a.theme.set("周末足球");
		a.address.set("朝阳公园");
		a.type.set(app.getResourceManager().getListItems().get(0).typeId);
		a.begin_time.set(System.currentTimeMillis() + 86400000L);
		a.end_time.set(System.currentTimeMillis() + 90000000L);
		a.is_public.set(true);
		int id = SignIn.request(app, "create_activity", a).id.a();

		CampaignActivity tab = Robolectric.buildActivity(CampaignActivity.class).setup().get();
		final CampaignFragment list = (CampaignFragment) tab.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(Host.idleUntil(() -> list.campaigns != null && list.campaigns.size() == 1));
		assertEquals("周末足球", list.campaigns.get(0).theme);

		SparseBooleanArray filter = new SparseBooleanArray();
		filter.put(1, true);
		list.setTypeFilter(filter);
		assertEquals(0, list.listView.getAdapter().getCount() - list.listView.getHeaderViewsCount() - list.listView.getFooterViewsCount());
		list.setTypeFilter(null);

		list.listView.performItemClick(null, 0, 0);
		Intent detail = Host.nextIntent(tab);
		assertEquals(CampaignDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getIntExtra("id", -1));

		tab.findViewById(R.id.list_precampaign_banner).performClick();
		PreCampaignActivity pre = (PreCampaignActivity) Host.next(tab);
		assertTrue(Host.idleUntil(() -> pre.campaignFragment.campaigns != null && pre.campaignFragment.campaigns.size() == 1));
	}
}
