/*
 * Registers a venue with one field through direct requests, then checks that the discovery screen
 * lists the venue, that its detail shows the venue name and one field row, and that favouring it
 * makes it appear on the my-venues screen.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Discovery: a venue found on the stand-in opens its detail, is favoured and shows in my venues. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryVenueActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void findsVenueOpensDetailAndFavoursIt() throws Exception {
		BaseApplication app = SignIn.as("13900000001");
		MsgProto.Venue v = new MsgProto.Venue();
		v.name.set("工人体育场");
		v.address.set("工体北路");
		v.phone.set("010-65016655");
		MsgProto.Field f = new MsgProto.Field();
		// The field's vid is the id returned by register_venue, which ties the field to this
		// venue.
		f.vid.set(SignIn.request(app, "register_venue", v).id.a());
		f.type.set(3);
		f.material.set("草皮");
		SignIn.request(app, "register_field", f);

		final DiscoveryVenueActivity discovery = Robolectric.buildActivity(DiscoveryVenueActivity.class).setup().get();
		// The discovery list loads asynchronously; its one row is the venue registered above.
		assertTrue(Host.idleUntil(() -> discovery.adapter != null && discovery.adapter.getCount() == 1));
		discovery.listView.performItemClick(null, 0, 0);
		VenueDetailActivity detail = (VenueDetailActivity) Host.next(discovery);
		assertEquals("工人体育场", detail.nameView.getText().toString());
		// fieldContainer holds one child per field, so the single field registered above gives 1.
		assertEquals(1, detail.fieldContainer.getChildCount());

		detail.favorButton.performClick();
		// The button text changes straight after the click; the new my-venues screen below then
		// shows that the favour was saved.
		assertEquals("取消收藏", detail.favorButton.getText().toString());
		final MyVenueActivity mine = Robolectric.buildActivity(MyVenueActivity.class).setup().get();
		assertTrue(Host.idleUntil(() -> mine.adapter != null && mine.adapter.getCount() == 1));
		assertEquals("工人体育场", mine.adapter.getItem(0).name);
	}
}
