/*
 * Dialog confirm handler that opens the download address from the activity's loaded version info
 * with a view intent, then dismisses the dialog.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AboutDownloadConfirmListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    AboutDownloadConfirmListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Requires activity.versionInfo to be set before this button can be pressed.
        Uri webUrl = Uri.parse(activity.versionInfo.getDown_url());
        Intent intent = new Intent(Intent.ACTION_VIEW, webUrl);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
