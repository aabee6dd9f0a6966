/*
 * Closes the ActivityWebView it was built with on click; that activity binds it to its back
 * button.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.view.View;

class ActivityFinishListener implements View.OnClickListener {
    final ActivityWebView activity;

    ActivityFinishListener(ActivityWebView webview) {
        activity = webview;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
