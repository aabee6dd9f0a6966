package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.utils.DeviceUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;

class AboutVersionCheckListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutVersionCheckListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With version info loaded, codes are compared locally, and only a higher server code opens the
        // update dialog. Without it, version info is fetched first.
        if (activity.versionInfo != null) {
            if (activity.versionInfo.getVersion_code() <= DeviceUtils.getVersionCode(activity)) {
                ToastUtils.show(activity, "当前版本已是最新版本！");
            } else {
                activity.showUpdateDialog();
            }
        } else {
            activity.checkVersion(true);
        }
    }
}
