/*
 * Logs a marker, then runs a JavaScript function inside the activity's web view by loading a
 * javascript: URL.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import cn.dorlavik.tingshuo.util.Logger2;

class AuditStatusJsTask implements Runnable {
	final CarWebViewActivity activity;
	
	AuditStatusJsTask(CarWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger2.error("setJs--0000000000","setJs------00000000000");
		activity.webView.loadUrl("javascript:getComAuditStatusForAndroid()");
	}
}
