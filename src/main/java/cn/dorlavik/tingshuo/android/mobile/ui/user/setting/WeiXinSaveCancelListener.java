/*
 * Cancel button of the save-QR confirmation dialog; it only dismisses the dialog and saves
 * nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.content.DialogInterface;

class WeiXinSaveCancelListener implements DialogInterface.OnClickListener {
    final WeiXinSaveQrListener parent;

    WeiXinSaveCancelListener(WeiXinSaveQrListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
