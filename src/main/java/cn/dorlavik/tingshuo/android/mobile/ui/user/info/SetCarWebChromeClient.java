/*
 * Shows each page title the web view reports in the car screen's title view, after the base
 * WebChromeClient has handled it.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SetCarWebChromeClient extends WebChromeClient {

	final SetCarActivity activity;

	SetCarWebChromeClient(SetCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.titleView.setText(title);
	}
}
