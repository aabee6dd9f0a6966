/*
 * Click handler on the settings screen that opens SetDefaultCityActivity through an explicit
 * intent with no extras.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.content.Intent;
import android.view.View;

class SettingOpenCityListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingOpenCityListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SetDefaultCityActivity.class);
        activity.startActivity(intent);
    }
}
