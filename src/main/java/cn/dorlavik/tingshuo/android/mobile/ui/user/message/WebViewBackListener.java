/*
 * Routes the title-bar back button to onBackPressed, so it steps back through WebView history
 * before closing UserMessageWebView.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

import android.view.View;

class WebViewBackListener implements View.OnClickListener {

    final UserMessageWebView activity;

    WebViewBackListener(UserMessageWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
