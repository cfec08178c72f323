/*
 * Tap listener on the booking map. A tap on empty map hides venueInfoView. A marker tap passes the
 * marker's index and a Point from the map's projection to showVenueInfo.
 */
package com.valvalix.activity;

import android.graphics.Point;
import android.view.View;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.valvalix.lbs.OnTapListener;

/**
 * Shows the venue card at a tapped marker of the booking map and hides it on map taps.
 */
class VenueTapListener implements OnTapListener {
	final BookGroundActivity activity;

	VenueTapListener(BookGroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapTap(GeoPoint point) {
		activity.venueInfoView.setVisibility(View.GONE);
	}

	@Override
	public void onItemTap(OverlayItem item, int index) {
		Point point = activity.mapView.getProjection().a(item.d(), null);
		activity.showVenueInfo(index, point);
	}
}
