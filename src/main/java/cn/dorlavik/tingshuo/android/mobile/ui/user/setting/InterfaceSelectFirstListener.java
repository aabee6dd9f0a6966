/*
 * Click handler that saves INTERFACE_TYPE_0 as the default interface, then highlights radioType
 * through showSelection and logs the choice.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.util.Logger2;

class InterfaceSelectFirstListener implements View.OnClickListener {
    final SetDefaultInterfaceActivity activity;

    InterfaceSelectFirstListener(SetDefaultInterfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppPreferences.setDefaultInterface(activity, AppPreferences.INTERFACE_TYPE_0);
        activity.showSelection(activity.radioType);
        Logger2.error("mCarLayout---", "0");
    }
}
