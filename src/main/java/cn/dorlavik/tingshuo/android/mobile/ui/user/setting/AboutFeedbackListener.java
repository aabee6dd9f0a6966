/*
 * Click handler on the About screen that starts FeedbackActivity through an explicit intent that
 * carries no extras.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.content.Intent;
import android.view.View;

class AboutFeedbackListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutFeedbackListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }
}
