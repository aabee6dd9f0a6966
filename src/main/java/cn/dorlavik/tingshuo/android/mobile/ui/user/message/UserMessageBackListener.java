package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

import android.view.View;

/**
 * This class is used to set listener for back button.
 *
 */
class UserMessageBackListener implements View.OnClickListener {

    final UserMessageActivity activity;

    UserMessageBackListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
