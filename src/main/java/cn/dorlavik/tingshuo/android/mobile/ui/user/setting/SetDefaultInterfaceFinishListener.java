/*
 * Click handler that closes the default-interface screen by calling finish on its activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

class SetDefaultInterfaceFinishListener implements View.OnClickListener {
    final SetDefaultInterfaceActivity activity;

    SetDefaultInterfaceFinishListener(SetDefaultInterfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
