/*
 * On click, opens EmailLoginActivity on top of the login screen. The login screen is not finished,
 * so it stays in the back stack.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.content.Intent;
import android.view.View;

/**
 * 使用邮箱登录按钮事件处理程序
 */
class EmailLoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	EmailLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, EmailLoginActivity.class);
		activity.startActivity(intent);
	}
}
