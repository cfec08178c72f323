// Stand-in for the Tencent LBS location SDK v1 (device location, not served): fixes come from
// Android's LocationManager (GPS and network providers) on the main looper.
package com.tencent.tencentmap.lbssdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class TencentMapLBSApi {
	private static final TencentMapLBSApi instance = new TencentMapLBSApi();
	private LocationManager manager;
	private LocationListener androidListener;

	public static TencentMapLBSApi getInstance() {
		return instance;
	}

	/** Returns 1 when updates were requested, 0 otherwise. */
	public int requestLocationUpdate(Context context, final TencentMapLBSApiListener listener) {
		removeLocationUpdate();
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		androidListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				TencentMapLBSApiResult r = new TencentMapLBSApiResult();
				r.a = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 0 : 1;
				r.b = location.getLatitude();
				r.c = location.getLongitude();
				r.d = location.getAltitude();
				r.e = location.getAccuracy();
				r.f = location.getSpeed();
				r.g = location.getBearing();
				listener.a(r);
			}
		};
		int n = 0;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (manager.getProvider(provider) != null) {
				// The listener's reqGeoType, reqLevel and reqDelay are ignored, unlike in the SDK:
				// updates arrive as fast as each provider gives them, with only fields a to g
				// filled.
				manager.requestLocationUpdates(provider, 0, 0, androidListener, Looper.getMainLooper());
				n++;
			}
		}
		return n > 0 ? 1 : 0;
	}

	public void removeLocationUpdate() {
		if (manager != null)
			manager.removeUpdates(androidListener);
		manager = null;
	}
}
