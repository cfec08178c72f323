/*
 * Checks creating a circle from the circles list. The create screen must refuse a submit with no
 * theme and make no campaign. A map point is then picked by tapping MyMapActivity's map and
 * returned as a result. With the theme set, the submit finishes the form and opens the circle's
 * detail. The stored campaign, the list fragment and the detail title are checked.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.entity.Campaign;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My circles: an empty theme is refused, a circle with a map point is created, opened and listed. */
@RunWith(RobolectricTestRunner.class)
public class CirclesActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	@Test
	public void createsCircleAndListsIt() throws Exception {
		BaseApplication app = SignIn.as("13900000021");
		final CirclesActivity circles = Robolectric.buildActivity(CirclesActivity.class).setup().get();
		circles.findViewById(R.id.header_ib_right_imagebutton).performClick();
		final CircleCreateActivity create = (CircleCreateActivity) Host.next(circles);
		((EditText) create.findViewById(R.id.address)).setText("朝阳体育馆");
		create.submitButton.performClick();
		// The condition is true at once, so the call only lets pending work run, and its result is
		// not checked.
		Host.idleUntil(() -> true);
		assertEquals("请输入主题", ShadowToast.getTextOfLatestToast());
		assertNull(create.campaign);

		create.findViewById(R.id.map).performClick();
		Intent pick = Host.nextIntent(create);
		MyMapActivity map = (MyMapActivity) Host.start(pick);
		// GeoPoint takes microdegrees, so 39950000 is latitude 39.95, which the stored campaign
		// must later match to within 0.01.
		MyMapActivityTest.tap(map.mapView, map.mapView.getProjection().a(new GeoPoint(39950000, 116450000), null));
		map.findViewById(R.id.btn_select).performClick();
		// The map's result code and intent are passed back to the form unchanged.
		shadowOf(create).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

		((EditText) create.findViewById(R.id.theme)).setText("周末羽毛球");
		create.submitButton.performClick();
		CircleDetailActivity detail = (CircleDetailActivity) Host.next(create);
		assertTrue(create.isFinishing());
		Campaign stored = app.getDataManager().findCampaign(detail.campaignId);
		// A created circle is stored with status 5.
		assertEquals(5, stored.status);
		assertEquals(39.95, stored.latitude, 0.01);
		// The circles list refreshes to one entry, while the form has finished.
		assertTrue(Host.idleUntil(() -> circles.circleFragment.campaigns.size() == 1));
		assertEquals("周末羽毛球", circles.circleFragment.campaigns.get(0).theme);
		assertEquals("周末羽毛球", detail.titleText.getText().toString());
	}
}
