/*
 * Click handler on the settings screen that opens SetDefaultInterfaceActivity through an explicit
 * intent with no extras.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.content.Intent;
import android.view.View;

class SettingOpenInterfaceListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingOpenInterfaceListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SetDefaultInterfaceActivity.class);
        activity.startActivity(intent);
    }
}
