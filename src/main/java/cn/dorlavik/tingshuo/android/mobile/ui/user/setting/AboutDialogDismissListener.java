/*
 * Dialog button handler for the About screen that only dismisses the dialog it is attached to; the
 * stored activity is not used here.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.content.DialogInterface;

class AboutDialogDismissListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    AboutDialogDismissListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
