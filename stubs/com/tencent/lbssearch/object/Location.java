// Stand-in for the Tencent search SDK v1 Location (outside web service, not served).
package com.tencent.lbssearch.object;

public class Location {
	public float lat, lng;

	public Location lat(float lat) {
		this.lat = lat;
		return this;
	}

	public Location lng(float lng) {
		this.lng = lng;
		return this;
	}
}
