/*
 * Callbacks an overlay uses to report a map tap with its coordinate, or an item tap with its list
 * index.
 */
package com.valvalix.lbs;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;

public interface OnTapListener 
{
	public void onMapTap(GeoPoint geoPoint);
	public void onItemTap(OverlayItem item, int index);
}
