// Stand-in for the Tencent search SDK v1 (outside web service, not served): answers at once from
// what it is given, with no network.
package com.tencent.lbssearch;

import android.content.Context;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import java.util.Locale;

public class TencentSearch {
	public TencentSearch(Context context) {
	}

	/** Reverse geocoding: the address is the coordinates themselves. */
	public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
		Geo2AddressResultObject o = new Geo2AddressResultObject();
		o.result.address = String.format(Locale.US, "%.6f,%.6f", param.location.lat, param.location.lng);
		listener.onSuccess(200, o);
	}

	/** Forward geocoding needs the service's data: it always fails here. */
	public void address2geo(Address2GeoParam param, HttpResponseListener listener) {
		listener.onFailure(404, "no geocoding for " + param.address, null);
	}
}
