/*
 * Reloads the WebViewActivity's load_url address on click; bound to the retry image in its error
 * layout.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.view.View;

class WebViewRetryListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewRetryListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadPage();
    }
}
