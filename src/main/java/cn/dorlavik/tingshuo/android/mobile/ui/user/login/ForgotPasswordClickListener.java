/*
 * On click, opens RetrievePasswordActivity from the login screen. The login screen is not
 * finished, so it stays underneath for the user to return to.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.content.Intent;
import android.view.View;

/**
 * 忘记密码事件处理程序
 */
class ForgotPasswordClickListener implements View.OnClickListener {

	final LoginActivity activity;

	ForgotPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RetrievePasswordActivity.class);
		activity.startActivity(intent);
	}
}
