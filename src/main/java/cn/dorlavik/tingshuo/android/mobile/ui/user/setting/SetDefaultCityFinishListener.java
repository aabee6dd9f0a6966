/*
 * Click handler that closes the default-city screen by calling finish on its activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

class SetDefaultCityFinishListener implements View.OnClickListener {
    final SetDefaultCityActivity activity;

    SetDefaultCityFinishListener(SetDefaultCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
