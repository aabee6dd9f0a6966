/*
 * On click, reads the trimmed phone and password from the registration screen and starts the
 * activity's RegistTask with them once both pass InputValidator.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.utils.InputValidator;

/**
 * 注册按钮事件处理程序
 */
class RegistClickListener implements View.OnClickListener {

	final RegistActivity activity;

	RegistClickListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneEdit.getText().toString().trim();
		String password = activity.passwordEdit.getText().toString().trim();

		// Because && short-circuits, the password is validated only after the phone passes, and
		// registration starts only if both pass.
		if (InputValidator.validatePhone(activity, phone) && InputValidator.validatePassword(activity, password))
			activity.new RegistTask().execute(phone, password);
	}
}
