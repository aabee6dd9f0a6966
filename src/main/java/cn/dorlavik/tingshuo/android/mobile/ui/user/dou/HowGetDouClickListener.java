/*
 * Opens an in-app web page from UserDouActivity: a click builds a WebViewActivity intent with a
 * fixed title and URL and starts it from the host.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.dou;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.user.WebViewActivity;

class HowGetDouClickListener implements View.OnClickListener{
    final UserDouActivity activity;

    HowGetDouClickListener(UserDouActivity host){
        activity = host;
    }

    @Override
    public void onClick(View view) {
        Intent intent = WebViewActivity.createIntent(activity, "如何获取听说豆", "http://o.vendor.example?a=howGetDou");
        activity.startActivity(intent);
    }
}
