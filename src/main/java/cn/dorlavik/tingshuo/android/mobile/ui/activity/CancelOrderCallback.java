/*
 * Handles the reply to an order cancel request by logging the raw result and then reloading the
 * apply screen's account balance.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import cn.dorlavik.tingshuo.util.Logger2;

import net.tsz.afinal.http.AjaxCallBack;

class CancelOrderCallback extends AjaxCallBack {
	final ApplyActivity activity;

	CancelOrderCallback(ApplyActivity activity) {
		this.activity = activity;
	}

	/**
	 * The response object must be a String, or the cast throws.
	 */
	public void onSuccess(Object object) {
		handleCancelResponse((String) object);
	}

	public void handleCancelResponse(String result) {
		super.onSuccess(result);
		Logger2.error("Alex", "cancel order: " + result);
		activity.loadDouAccount();
	}
}
