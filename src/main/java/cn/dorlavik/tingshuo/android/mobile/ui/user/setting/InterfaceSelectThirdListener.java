/*
 * Click handler that saves INTERFACE_TYPE_3 as the default interface, logs the choice, then
 * highlights carType through showSelection.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.util.Logger2;

class InterfaceSelectThirdListener implements View.OnClickListener {
    final SetDefaultInterfaceActivity activity;

    InterfaceSelectThirdListener(SetDefaultInterfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppPreferences.setDefaultInterface(activity, AppPreferences.INTERFACE_TYPE_3);
        Logger2.error("mCarLayout---", "3");
        activity.showSelection(activity.carType);
    }
}
