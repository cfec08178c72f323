/*
 * Map tap listener for the coach screen: tapping an overlay item opens the profile at that item's
 * index, and taps on the bare map do nothing.
 */
package com.valvalix.activity;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.valvalix.lbs.OnTapListener;

/**
 * Opens the profile of a tapped coach on the map.
 */
class DiscoveryCoachTapListener implements OnTapListener {
	
	final DiscoveryCoachActivity activity;
	
	DiscoveryCoachTapListener(DiscoveryCoachActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMapTap(GeoPoint point) {
	
	}

	@Override
	public void onItemTap(OverlayItem item, int index) {
		// The overlay index is passed on as it is; the item itself is not read.
		activity.openProfile(index);
	}

}
