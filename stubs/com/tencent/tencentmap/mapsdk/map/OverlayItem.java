// Stand-in for the Tencent map SDK v1 OverlayItem (device map, not served): one marker.
package com.tencent.tencentmap.mapsdk.map;

public class OverlayItem {
	private GeoPoint point;
	private final String title, snippet;
	/**
	 * Stored but never read, because markers cannot be dragged in this stub.
	 */
	boolean dragable = true;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	/** setDragable */
	public void a(boolean dragable) {
		this.dragable = dragable;
	}

	/** setPoint */
	public void a(GeoPoint point) {
		this.point = point;
	}

	/** getTitle */
	public String c() {
		return title;
	}

	/** getPoint */
	public GeoPoint d() {
		return point;
	}

	public String getSnippet() {
		return snippet;
	}
}
