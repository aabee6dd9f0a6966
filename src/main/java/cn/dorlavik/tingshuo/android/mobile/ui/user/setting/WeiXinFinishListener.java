/*
 * Click handler that closes the QR screen by calling finish on its activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

class WeiXinFinishListener implements View.OnClickListener {
    final WeiXinActivity activity;

    WeiXinFinishListener(WeiXinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
