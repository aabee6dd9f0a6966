/*
 * Toggle listener that writes the switch state with AppPreferences.setSystemInfo, then calls the
 * activity's saveSettings once the preference holds the new value.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.widget.SwitchImage;

class MessageAlertThirdSwitchListener implements SwitchImage.OnToggleListener {
    final MessageAlertActivity activity;

    MessageAlertThirdSwitchListener(MessageAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(View view, boolean enable) {
        AppPreferences.setSystemInfo(activity, enable);
        activity.saveSettings();
    }
}
