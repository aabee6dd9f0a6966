/*
 * Click handler that hides the logout confirmation layout on the settings screen without logging
 * out.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

class SettingHideOverlayListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingHideOverlayListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoutLayout.setVisibility(View.GONE);
    }
}
