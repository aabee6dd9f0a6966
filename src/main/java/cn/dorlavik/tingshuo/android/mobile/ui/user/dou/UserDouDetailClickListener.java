/*
 * Opens the transaction detail screen: attached to UserDouActivity's more button, a click starts
 * UserDouDetailActivity through an explicit intent with no extras.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.dou;

import android.content.Intent;
import android.view.View;

class UserDouDetailClickListener implements View.OnClickListener{
    final UserDouActivity activity;

    UserDouDetailClickListener(UserDouActivity host){
        activity = host;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, UserDouDetailActivity.class);
        activity.startActivity(intent);
    }
}
