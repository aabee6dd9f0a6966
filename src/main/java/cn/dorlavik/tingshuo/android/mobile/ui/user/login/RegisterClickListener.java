/*
 * On click, opens RegistActivity from the login screen. The login screen is not finished, so it
 * remains in the back stack.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.content.Intent;
import android.view.View;

/**
 * 注册按钮处理程序
 */
class RegisterClickListener implements View.OnClickListener {

	final LoginActivity activity;

	RegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RegistActivity.class);
		activity.startActivity(intent);
	}
}
