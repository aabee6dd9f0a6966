/*
 * Copies each page title into the owning view's title text. The exception is the fixed error-page
 * title, which is shown only once loadSucceeded is true.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleChromeClient extends WebChromeClient {
	final UnreadMessageWebView view;

	TitleChromeClient(UnreadMessageWebView view) {
		this.view = view;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (this.view.loadSucceeded || (!title.equals("找不到网页"))) {
			//找不到网页时不更新标题
			this.view.titleView.setText(title);
		}
	}
}
