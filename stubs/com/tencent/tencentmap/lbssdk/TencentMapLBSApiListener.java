// Stand-in for the Tencent LBS location SDK v1 listener (device location, not served).
package com.tencent.tencentmap.lbssdk;

public abstract class TencentMapLBSApiListener {
	final int reqGeoType, reqLevel, reqDelay;

	public TencentMapLBSApiListener(int reqGeoType, int reqLevel, int reqDelay) {
		this.reqGeoType = reqGeoType;
		this.reqLevel = reqLevel;
		this.reqDelay = reqDelay;
	}

	/** onLocationUpdate */
	public abstract void a(TencentMapLBSApiResult result);

	/** onStatusUpdate */
	public abstract void a(int status);
}
