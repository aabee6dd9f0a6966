/*
 * Click handler that closes the feedback screen by calling finish on its activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

class FeedbackFinishListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackFinishListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
