/*
 * Closes the WebViewActivity it was built with on click; bound to that activity's back button.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.view.View;

class WebViewFinishListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewFinishListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
