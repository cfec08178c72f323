// Stand-in for the Tencent map SDK v1 Projection (device map, not served): Web Mercator with
// 256-pixel tiles, by the SDK's own arithmetic in com.tencent.tencentmap.mapsdk.a.a.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.a.a;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double metersPerPixel() {
		return 360 * 111319.49077777778D / (256.0 * (1 << mapView.controller.zoom));
	}

	private Point centerMeters() {
		GeoPoint c = mapView.controller.center;
		return a.a(c.a() / 1e6, c.b() / 1e6);
	}

	/** toPixels: the point's position in pixels relative to the MapView. */
	public Point a(GeoPoint point, Point reuse) {
		Point m = a.a(point.a() / 1e6, point.b() / 1e6);
		Point c = centerMeters();
		double mpp = metersPerPixel();
		Point p = reuse != null ? reuse : new Point();
		p.set(mapView.getWidth() / 2 + (int) Math.round((m.x - c.x) / mpp),
				mapView.getHeight() / 2 - (int) Math.round((m.y - c.y) / mpp));
		return p;
	}

	public GeoPoint fromPixels(int x, int y) {
		Point c = centerMeters();
		double mpp = metersPerPixel();
		return a.b(c.x + (x - mapView.getWidth() / 2) * mpp, c.y - (y - mapView.getHeight() / 2) * mpp);
	}
}
