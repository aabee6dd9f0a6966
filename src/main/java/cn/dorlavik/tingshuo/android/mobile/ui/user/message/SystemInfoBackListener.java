package cn.dorlavik.tingshuo.android.mobile.ui.user.message;

import android.view.View;

/**
 * This class is used to set listener for back button in the system info detail.
 *
 */
class SystemInfoBackListener implements View.OnClickListener {

    final SystemInfoActivity activity;

    SystemInfoBackListener(SystemInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
