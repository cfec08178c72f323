// Stand-in for the Tencent map SDK v1 map controller (device map, not served): zoom and centre.
package com.tencent.tencentmap.mapsdk.map;

public class MapController {
	private final MapView mapView;
	int zoom = 13;
	GeoPoint center = new GeoPoint(39909230, 116397428);

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** setZoom */
	public void a(int zoom) {
		this.zoom = zoom;
		mapView.invalidate();
	}

	/** animateTo / setCenter */
	public void a(GeoPoint center) {
		// Moves at once, unlike the SDK's animated animateTo.
		this.center = center;
		mapView.invalidate();
	}
}
