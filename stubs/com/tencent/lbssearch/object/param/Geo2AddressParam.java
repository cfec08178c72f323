// Stand-in for the Tencent search SDK v1 reverse geocoding request (outside web service, not served).
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {
	public Location location;

	public Geo2AddressParam location(Location location) {
		this.location = location;
		return this;
	}
}
