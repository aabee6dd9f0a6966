/*
 * Confirm handler for the save-QR dialog that decodes the bundled QR drawable, writes it as a PNG
 * under the app root directory, records that path in preferences and shows it in a toast.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.utils.BitmapUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;

class WeiXinSaveConfirmListener implements DialogInterface.OnClickListener {
    final WeiXinSaveQrListener parent;

    WeiXinSaveConfirmListener(WeiXinSaveQrListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it closes before the decode and file write run on this
        // same thread.
        dialog.dismiss();

        Bitmap bitmap = BitmapFactory.decodeResource(parent.activity.getResources(),
                R.drawable.weixin_qr_code);
        String fileName = FileUtils.appRootDir + "/tingshuo_weixin.png";
        BitmapUtils.saveBitmapPng(bitmap, fileName);

        // Recording the path is what makes WeiXinSaveQrListener skip the dialog on later clicks
        // and only report this location.
        AppPreferences.setWeixinQrCode(parent.activity, fileName);
        ToastUtils.show(parent.activity, "二维码图片已保存在：" + fileName);
    }
}
