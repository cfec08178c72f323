// Stand-in for the Tencent search SDK v1 reverse geocoding result (outside web service, not served).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {
	public ReverseAddressResult result = new ReverseAddressResult();

	public static class ReverseAddressResult {
		public String address;
	}
}
