/*
 * Click handler for the login-required dialog: a click opens LoginActivity from the dialog's
 * context, then dismisses the dialog, so the login screen starts before the dialog closes.
 */
package cn.dorlavik.tingshuo.android.mobile.view.dialog;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.user.login.LoginActivity;

class LoginClickListener implements View.OnClickListener {
    final LoginRequiredDialog owner;

    LoginClickListener(LoginRequiredDialog loginrequireddialog) {
        owner = loginrequireddialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, LoginActivity.class);
        owner.context.startActivity(intent);
        owner.dismiss();
    }
}
