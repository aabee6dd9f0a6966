/*
 * On click, reads the phone and password from the login screen's fields, trimmed of surrounding
 * spaces, and starts the activity's LoginTask with them once both pass InputValidator.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.utils.InputValidator;

/**
 * 登录按钮事件处理程序
 */
class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneEdit.getText().toString().trim();
		String password = activity.passwordEdit.getText().toString().trim();

		// Because && short-circuits, the password is validated only after the phone passes, and no
		// task starts unless both pass.
		if (InputValidator.validatePhone(activity, phone) && InputValidator.validatePassword(activity, password))
			activity.new LoginTask().execute(phone, password);
	}
}
