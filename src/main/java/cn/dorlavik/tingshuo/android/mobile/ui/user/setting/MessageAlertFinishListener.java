/*
 * Click handler that closes the message alert screen by calling finish on its activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

class MessageAlertFinishListener implements View.OnClickListener {
    final MessageAlertActivity activity;

    MessageAlertFinishListener(MessageAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
