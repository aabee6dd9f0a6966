/*
 * Copies each page title that the WebView reports into UserMessageWebView's title bar, and logs
 * it. A title equal to a fixed not-found text is skipped once a load has failed.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dorlavik.tingshuo.util.Logger2;

class UserMessageChromeClient extends WebChromeClient{
	final UserMessageWebView activity;
	UserMessageChromeClient(UserMessageWebView activity){
		this.activity=activity;
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		Logger2.error("sample--title", title);
		// The title is applied when the load has succeeded, or when the title differs from that
		// fixed text.
		if(activity.loadSucceeded==true||!title.equals("\u627e\u4e0d\u5230\u7f51\u9875")){
			 activity.titleView.setText(title);
		}
	}
}
