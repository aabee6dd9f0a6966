/*
 * Opens an in-app web page from UserDouActivity: a click builds a WebViewActivity intent with a
 * fixed title and URL and starts it from the host.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.dou;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.user.WebViewActivity;

class DouCanDoClickListener implements View.OnClickListener{
    final UserDouActivity activity;

    DouCanDoClickListener(UserDouActivity host){
        activity = host;
    }

    @Override
    public void onClick(View view) {
        Intent intent = WebViewActivity.createIntent(activity, "听说豆能做什么", "http://o.vendor.example?a=douCanDo");
        activity.startActivity(intent);
    }
}
