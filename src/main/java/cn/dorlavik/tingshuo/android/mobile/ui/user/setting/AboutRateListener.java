/*
 * Click handler that asks an installed app store to show this app's listing, and falls back to a
 * short toast when no app can handle that request.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class AboutRateListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutRateListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("market://details?id=cn.dorlavik.tingshuo.android.mobile");
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        // resolveActivity returns null when no activity matches, so checking first avoids an
        // ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "请先安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
