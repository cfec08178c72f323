// Stand-in for the Tencent LBS location SDK v1 result (device location, not served).
package com.tencent.tencentmap.lbssdk;

import java.util.List;

public class TencentMapLBSApiResult {
	/** LocType: 0 GPS, otherwise network */
	public int a;
	/** Latitude, Longitude, Altitude, Accuracy, Speed, Dir */
	public double b, c, d, e, f, g;
	/** Name, Address (u == 1) */
	public String h, i;
	/** Nation, Province, City, District, Town, Village, Street, StreetNo (u == 3 or 4) */
	public String j, k, l, m, n, o, p, q;
	/** POIList (u == 4) */
	public List<TencentMapLBSApiPOI> r;
	/** isMars */
	public boolean s;
	/** ErrorCode, Info (result level) */
	public int t, u;
}
