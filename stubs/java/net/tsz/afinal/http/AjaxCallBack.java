/* Stand-in for afinal's AjaxCallBack: the result hooks FinalHttp calls on the main looper. */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Gets the response body (a String) or, for a download, the written File. */
	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status code, or 0 when no response came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
