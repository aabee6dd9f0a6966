/*
 * On success, casts the network response to a String and writes it to the error log; failure
 * callbacks keep the inherited AjaxCallBack behavior.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import net.tsz.afinal.http.AjaxCallBack;

import cn.dorlavik.tingshuo.util.Logger2;

class PhoneSignCallBack extends AjaxCallBack {

	final TsActDetailActivity activity;

	PhoneSignCallBack(TsActDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onSuccess(Object result) {
		logPhoneSign((String) result);
	}

	public void logPhoneSign(String result) {
		Logger2.error("Kai", "doPhoneSign:" + result);
	}
}
