/*
 * Map tap listener for the people screen: tapping an overlay item opens the profile at that index,
 * and taps on the bare map are ignored.
 */
package com.valvalix.activity;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.valvalix.lbs.OnTapListener;

/**
 * Opens the profile of a tapped person on the map.
 */
class DiscoveryFriendTapListener implements OnTapListener {
	
	final DiscoveryFriendActivity activity;
	
	DiscoveryFriendTapListener(DiscoveryFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMapTap(GeoPoint point) {
		
	}

	@Override
	public void onItemTap(OverlayItem item, int index) {
		// The overlay index is used as it is; the item itself is not read.
		activity.openProfile(index);
	}

}
