/*
 * Click handler on the settings screen that opens the in-app web view with a fixed title and a
 * fixed intro page address, building the intent through WebViewActivity.createIntent.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.user.WebViewActivity;

class SettingOpenIntroListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingOpenIntroListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = WebViewActivity.createIntent(activity, "功能介绍",
                "http://o.audioapp.example/?a=get_intro&version=2.1");
        activity.startActivity(intent);
    }
}
