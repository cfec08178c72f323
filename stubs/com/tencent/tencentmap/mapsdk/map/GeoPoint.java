// Stand-in for the Tencent map SDK v1 GeoPoint (device map, not served): a point in microdegrees.
package com.tencent.tencentmap.mapsdk.map;

public class GeoPoint {
	private final int latE6, lonE6;

	public GeoPoint(int latE6, int lonE6) {
		this.latE6 = latE6;
		this.lonE6 = lonE6;
	}

	/** Longitude in microdegrees. */
	public int a() {
		return lonE6;
	}

	/** Latitude in microdegrees. */
	public int b() {
		return latE6;
	}
}
