/*
 * Checks the two map screens. On MyMapActivity, a tap on the map followed by the select button
 * returns the tapped coordinates as the result. With click=false the same screen hides its button
 * bar. On MapVenueActivity, a venue registered on the server near the start point can be tapped,
 * and clicking its info view returns the venue's name. Taps are made by turning a GeoPoint into a
 * screen point and sending one touch event.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Maps: a point picked on MyMapActivity, and a venue of the stand-in picked on MapVenueActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyMapActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/**
	 * Waits for the map to have a width, so the screen point taken from the projection falls
	 * inside a laid-out view. Only an ACTION_UP event is dispatched.
	 */
	static void tap(final MapView map, Point p) throws Exception {
		Host.idleUntil(() -> map.getWidth() > 0);
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	@Test
	public void picksPointAndVenue() throws Exception {
		BaseApplication app = SignIn.as("13900000004");
		Intent intent = new Intent(app, MyMapActivity.class).putExtra("latitude", 39.9).putExtra("longitude", 116.4);
		MyMapActivity picker = Robolectric.buildActivity(MyMapActivity.class, intent).setup().get();
		// GeoPoint takes millionths of a degree, so 39950000 and 116450000 are the 39.95 and
		// 116.45 asserted below with a tolerance of 0.01.
		tap(picker.mapView, picker.mapView.getProjection().a(new GeoPoint(39950000, 116450000), null));
		picker.findViewById(R.id.btn_select).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(116.45, shadowOf(picker).getResultIntent().getDoubleExtra("longitude", 0), 0.01);
		assertEquals(39.95, shadowOf(picker).getResultIntent().getDoubleExtra("latitude", 0), 0.01);

		// putExtra changes the same intent that the picker used, so this screen gets the same
		// coordinates plus click=false.
		MyMapActivity viewer = Robolectric.buildActivity(MyMapActivity.class, intent.putExtra("click", false)).setup().get();
		assertEquals(View.GONE, viewer.findViewById(R.id.button_bar).getVisibility());

		MsgProto.Venue v = new MsgProto.Venue();
		v.name.set("地坛体育馆");
		v.latitude.set(39.92);
		v.longitude.set(116.42);
		// The venue lies close to the 39.9/116.4 start point, which is why it is the single entry
		// awaited below.
		SignIn.request(app, "register_venue", v);
		final MapVenueActivity venues = Robolectric.buildActivity(MapVenueActivity.class,
				new Intent(app, MapVenueActivity.class).putExtra("latitude", 39.9).putExtra("longitude", 116.4)).setup().get();
		assertTrue(Host.idleUntil(() -> venues.venues != null && venues.venues.size() == 1));
		tap(venues.mapView, venues.mapView.getProjection().a(new GeoPoint(39920000, 116420000), null));
		// The info view becomes visible only after the tap at the venue's own point, and clicking
		// it sets the result.
		assertEquals(View.VISIBLE, venues.infoView.getVisibility());
		venues.infoView.performClick();
		assertEquals("地坛体育馆", shadowOf(venues).getResultIntent().getStringExtra("name"));
	}
}
