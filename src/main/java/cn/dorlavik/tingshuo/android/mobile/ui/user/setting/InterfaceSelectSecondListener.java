/*
 * Click handler that saves INTERFACE_TYPE_1 as the default interface, logs the choice, then
 * highlights roadType through showSelection.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.util.Logger2;

class InterfaceSelectSecondListener implements View.OnClickListener {
    final SetDefaultInterfaceActivity activity;

    InterfaceSelectSecondListener(SetDefaultInterfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppPreferences.setDefaultInterface(activity, AppPreferences.INTERFACE_TYPE_1);
        Logger2.error("mCarLayout---", "1");
        activity.showSelection(activity.roadType);
    }
}
