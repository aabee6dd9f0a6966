/*
 * Logout confirm handler that hides both the confirmation layout and the logout button on the
 * settings screen, then logs out through the UserManager singleton.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;

class SettingLogoutListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingLogoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoutLayout.setVisibility(View.GONE);
        activity.logoutButton.setVisibility(View.GONE);
        UserManager.getInstance().logout();
    }
}
