// Stand-in for the Tencent search SDK v1 response listener (outside web service, not served).
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {
	void onSuccess(int status, BaseObject result);

	void onFailure(int status, String body, Throwable t);
}
