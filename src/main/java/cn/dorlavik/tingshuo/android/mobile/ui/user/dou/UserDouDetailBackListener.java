/*
 * Back button handler for UserDouDetailActivity: a click finishes the detail activity, closing the
 * transaction list.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.dou;

import android.view.View;

class UserDouDetailBackListener implements View.OnClickListener{
    final UserDouDetailActivity activity;

    UserDouDetailBackListener(UserDouDetailActivity host){
        activity = host;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
