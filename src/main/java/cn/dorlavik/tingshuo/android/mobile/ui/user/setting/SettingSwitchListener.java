/*
 * Toggle listener on the settings screen that stores the switch state as the auto-play preference
 * and, unlike the message alert switches, calls nothing afterwards.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.widget.SwitchImage;

class SettingSwitchListener implements SwitchImage.OnToggleListener {
    final SettingActivity activity;

    SettingSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(View view, boolean enable) {
        AppPreferences.setAutoPlay(activity, enable);
    }
}
