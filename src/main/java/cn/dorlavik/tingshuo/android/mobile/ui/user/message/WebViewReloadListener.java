/*
 * The error layout's button calls reload, which clears the failure flag and loads the current url
 * again.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

import android.view.View;

class WebViewReloadListener implements View.OnClickListener {

    final UserMessageWebView activity;

    WebViewReloadListener(UserMessageWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reload();
    }
}
