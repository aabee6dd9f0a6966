/*
 * Copies each page title the WebView reports into WebViewActivity's title bar, replacing its text,
 * by writing the activity's package-visible titleView field.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewTitleClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewTitleClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleView.setText(title);
    }
}
