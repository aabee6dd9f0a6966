/*
 * Click handler that closes the settings screen by calling finish on its activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

class SettingFinishListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingFinishListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
