/*
 * Reloads the ActivityWebView's current URL on click; bound to the retry image shown after a
 * failed load.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.view.View;

class ActivityRetryListener implements View.OnClickListener {
    final ActivityWebView activity;

    ActivityRetryListener(ActivityWebView webview) {
        activity = webview;
    }

    @Override
    public void onClick(View v) {
        activity.reloadPage();
    }
}
