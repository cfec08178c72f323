/*
 * Static helpers that send geocoding requests to the Tencent location search service. One turns an
 * address into coordinates; the other turns coordinates back into an address and hands the result
 * to an AddressResultListener built around the given TextView.
 */
package com.valvalix.lbs;

import android.content.Context;
import android.widget.TextView;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;

public class SetAddressTextView {
	/**
	 * The result goes to the caller's listener, and a new TencentSearch is built on every call.
	 */
	public static void getLocation(Context ctx, String address,
			HttpResponseListener listener) {
		TencentSearch tencentSearch = new TencentSearch(ctx);
		Address2GeoParam geoParam = new Address2GeoParam();
		geoParam.address(address);
		tencentSearch.address2geo(geoParam, listener);
	}

	public static void setAddress(double latitude, double longitude,
			TextView view, Context ctx) {
		TencentSearch tencentSearch = new TencentSearch(ctx);
		Geo2AddressParam param = new Geo2AddressParam();
		Location location = new Location();
		// Coordinates are narrowed from double to float, which keeps about seven significant
		// digits. A latitude near 40 keeps a step of roughly 0.000004 degrees.
		location.lat((float) latitude).lng((float) longitude);
		param.location(location);
		tencentSearch.geo2address(param, new AddressResultListener(view));
	}

}
