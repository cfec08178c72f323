/*
 * Tap handler for the venue map. A tap on the empty map stores the point and hides the info panel.
 * A tap on an overlay item shows that venue's info at the item's screen position.
 */
package com.valvalix.activity;

import android.graphics.Point;
import android.view.View;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.valvalix.lbs.OnTapListener;

class MapTapListener implements OnTapListener
{
	final MapVenueActivity activity;
	MapTapListener(MapVenueActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onMapTap(GeoPoint point)
	{
		// Coordinates come in microdegrees and are divided by 1e6, so 39900000 becomes 39.9.
		activity.latitude = point.b()/1e6;
		activity.longitude = point.a()/1e6;
		activity.infoView.setVisibility(View.GONE);
	}
	@Override
	public void onItemTap(OverlayItem item, int position)
	{
		Point p = activity.mapView.getProjection().a(item.d(), null);
		activity.showVenueInfo(position, p);
	}
}
