/*
 * Map listener for venue editing: tapping an overlay item calls editVenue with the item's index,
 * and taps on the bare map are ignored.
 */
package com.valvalix.activity;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.valvalix.lbs.OnTapListener;

/**
 * Opens the tapped venue for editing.
 */
class EditVenueTapListener implements OnTapListener {
	
	final EditVenueActivity activity;
	
	EditVenueTapListener(EditVenueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapTap(GeoPoint point) {
	
	}

	@Override
	public void onItemTap(OverlayItem item, int index) {
		activity.editVenue(index);
	}

}
