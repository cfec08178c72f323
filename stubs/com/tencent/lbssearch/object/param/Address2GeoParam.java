// Stand-in for the Tencent search SDK v1 geocoding request (outside web service, not served).
package com.tencent.lbssearch.object.param;

public class Address2GeoParam {
	public String address;

	public Address2GeoParam address(String address) {
		this.address = address;
		return this;
	}
}
