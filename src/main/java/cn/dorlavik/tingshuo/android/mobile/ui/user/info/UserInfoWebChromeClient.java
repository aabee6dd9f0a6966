package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dorlavik.tingshuo.util.Logger2;

/**
 * Copies page titles into the user info screen's title view and logs each one.
 */
class UserInfoWebChromeClient extends WebChromeClient {

	final UserInfoActivity activity;

	UserInfoWebChromeClient(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);

		Logger2.error("devuser--title", title);
		// A "page not found" title is shown only if the activity has already flagged a successful
		// load; any other title is always shown.
		if (activity.loadSucceeded || !title.equals("找不到网页")) {
			activity.titleView.setText(title);
		}
	}
}
