/*
 * Click handler on the About screen that opens WeiXinActivity through an explicit intent with no
 * extras, using the stored activity as the context.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.content.Intent;
import android.view.View;

class AboutOpenWeiXinListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutOpenWeiXinListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent weixinIntent = new Intent(activity, WeiXinActivity.class);
        activity.startActivity(weixinIntent);
    }
}
