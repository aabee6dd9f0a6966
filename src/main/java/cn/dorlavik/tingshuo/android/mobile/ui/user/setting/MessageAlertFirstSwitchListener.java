/*
 * Toggle listener that writes the switch state with AppPreferences.setNewActivity, then calls the
 * activity's saveSettings once the preference holds the new value.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.widget.SwitchImage;

class MessageAlertFirstSwitchListener implements SwitchImage.OnToggleListener {
    final MessageAlertActivity activity;

    MessageAlertFirstSwitchListener(MessageAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(View view, boolean enable) {
        AppPreferences.setNewActivity(activity, enable);
        activity.saveSettings();
    }
}
