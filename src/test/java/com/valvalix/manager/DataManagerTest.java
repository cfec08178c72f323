/*
 * Checks DataManager's Campaign storage on the application's store: saving, listing by status,
 * updating and deleting. It also checks that its comparator treats campaigns with the same begin
 * time as equal.
 */
package com.valvalix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valvalix.BaseApplication;
import com.valvalix.entity.Campaign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
	@Test
	public void savesListsUpdatesAndDeletesCampaigns() {
		DataManager dm = ((BaseApplication) RuntimeEnvironment.getApplication()).getDataManager();
		long now = System.currentTimeMillis();
		// past began an hour ago and ends now, next begins in an hour; both have status 4.
		Campaign past = new Campaign(7, "早场", "体育馆", now - 3600000, now, 1, "", true, "u1");
		past.status = 4;
		Campaign next = new Campaign(8, "晚场", "体育馆", now + 3600000, now + 7200000, 1, "", true, "u1");
		next.status = 4;
		dm.persistEntity(past);
		dm.persistEntity(next);

		List<Campaign> list = dm.listCampaignsByStatus(4);
		assertEquals(2, list.size());
		assertEquals(8, list.get(0).id); // upcoming first

		Campaign c = dm.findCampaign(7);
		c.theme = "改期";
		c.status = 1;
		dm.persistEntity(c);
		assertEquals("改期", dm.findCampaign(7).theme);
		// Moving campaign 7 to status 1 leaves one campaign in the status-4 list.
		assertEquals(1, dm.listCampaignsByStatus(4).size());

		dm.deleteEntity(dm.findCampaign(8));
		// With nothing matching, listCampaignsByStatus returns null, not an empty list.
		assertNull(dm.listCampaignsByStatus(4));
		assertNull(dm.findCampaign(8));
	}

	@Test
	public void campaignsBeginningTogetherCompareEqual() {
		DataManager$ComparatorCampaign byTime = new DataManager$ComparatorCampaign(null);
		long now = System.currentTimeMillis();
		// Both a past and a future begin time are tried, an hour either side of now.
		for (long begin : new long[] { now - 3600000, now + 3600000 }) {
			Campaign a = new Campaign(1, "甲", "", begin, begin + 3600000, 1, "", true, "u1");
			Campaign b = new Campaign(2, "乙", "", begin, begin + 3600000, 1, "", true, "u1");
			assertEquals(0, byTime.compare(a, b));
		}
	}
}
