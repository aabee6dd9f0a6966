/*
 * Click handler that shows the logout confirmation layout on the settings screen, which the hide
 * and logout handlers close again.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

class SettingShowOverlayListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingShowOverlayListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoutLayout.setVisibility(View.VISIBLE);
    }
}
