/*
 * Map listener for the venue screen: tapping a marker shows the venue card at that marker's screen
 * position, and tapping elsewhere on the map hides the card.
 */
package com.valvalix.activity;

import android.graphics.Point;
import android.view.View;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.valvalix.lbs.OnTapListener;

/**
 * Shows the venue card at a tapped marker and hides it on map clicks.
 */
class DiscoveryVenueTapListener implements OnTapListener {

	final DiscoveryVenueActivity activity;
	
	DiscoveryVenueTapListener(DiscoveryVenueActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMapTap(GeoPoint point) {
		activity.venueCardView.setVisibility(View.GONE);
	}

	@Override
	public void onItemTap(OverlayItem item, int index) {
    	// The Point from the projection call is passed to showVenueCard together with the overlay
    	// index.
    	Point point = activity.mapView.getProjection().a(item.d(), null);
    	activity.showVenueCard(index, point);
	}
	
}
