// Stand-in for afinal's AjaxCallBack (outside library, not served): receives a request's reply.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onSuccess(T t) {
	}
}
