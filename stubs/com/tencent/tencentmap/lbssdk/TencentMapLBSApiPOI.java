// Stand-in for the Tencent LBS location SDK v1 POI (device location, not served).
package com.tencent.tencentmap.lbssdk;

public class TencentMapLBSApiPOI {
	/** Name, Addr, Catalog */
	public String a, b, c;
	/** Dist, Latitude, Longitude */
	public double d, e, f;
}
