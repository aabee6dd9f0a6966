/*
 * Click handler on the settings screen that opens AboutActivity through an explicit intent with no
 * extras.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.content.Intent;
import android.view.View;

class SettingOpenAboutListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingOpenAboutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }
}
