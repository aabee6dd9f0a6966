/*
 * Click handler that saves the QR image at most once per stored path: if preferences already hold
 * a path it reports it in a toast, otherwise it asks for confirmation in a dialog whose buttons
 * are WeiXinSaveConfirmListener and WeiXinSaveCancelListener.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.app.AlertDialog;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;

class WeiXinSaveQrListener implements View.OnClickListener {
    final WeiXinActivity activity;

    WeiXinSaveQrListener(WeiXinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any non-empty stored path counts as already saved; whether the file still exists is not
        // checked.
        if (!StringUtils.isEmpty(AppPreferences.getWeixinQrCode(activity))) {
            ToastUtils.show(activity, "二维码图片已保存在：" + AppPreferences.getWeixinQrCode(activity));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("确定将图片保存到本地？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new WeiXinSaveConfirmListener(this));
            builder.setNegativeButton("取消", new WeiXinSaveCancelListener(this));
            builder.create().show();
        }
    }
}
