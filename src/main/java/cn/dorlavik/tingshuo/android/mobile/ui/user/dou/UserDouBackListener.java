/*
 * Back button handler for UserDouActivity: a click finishes the host activity, closing the balance
 * screen.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.dou;

import android.view.View;

class UserDouBackListener implements View.OnClickListener{
    final UserDouActivity activity;

    UserDouBackListener(UserDouActivity host){
        activity = host;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
