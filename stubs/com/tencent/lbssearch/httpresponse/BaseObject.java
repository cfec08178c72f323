// Stand-in for the Tencent search SDK v1 result base (outside web service, not served).
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
