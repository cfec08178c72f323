/*
 * Callback for a reverse-geocoding request that puts the returned address text into the given
 * TextView; on failure the view is left unchanged.
 */
package com.valvalix.lbs;

import android.widget.TextView;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

/**
 * Writes the address found by reverse geocoding into the view.
 */
public class AddressResultListener implements HttpResponseListener {
	private TextView view;

	public AddressResultListener(TextView view) {
		this.view = view;
	}

	public void onSuccess(int status, BaseObject result) {
		// The reply is cast to Geo2AddressResultObject, so a reply of any other type throws
		// ClassCastException.
		view.setText(((Geo2AddressResultObject) result).result.address);
	}

	public void onFailure(int status, String body, Throwable t) {
	}
}
