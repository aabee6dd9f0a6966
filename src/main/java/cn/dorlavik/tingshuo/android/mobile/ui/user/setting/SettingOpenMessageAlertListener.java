/*
 * Click handler on the settings screen that opens MessageAlertActivity through an explicit intent
 * with no extras.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.content.Intent;
import android.view.View;

class SettingOpenMessageAlertListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingOpenMessageAlertListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MessageAlertActivity.class);
        activity.startActivity(intent);
    }
}
