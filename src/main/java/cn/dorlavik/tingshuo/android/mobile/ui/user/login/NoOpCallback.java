/*
 * A UserManager listener for LoginActivity2 whose onLogin and onLogout callbacks both do nothing
 * when called.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;

/**
 * 用户操作回调（不处理）
 */
class NoOpCallback implements UserManager.UserListener {

	final LoginActivity2 activity;

	NoOpCallback(LoginActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onLogin() {
	}

	@Override
	public void onLogout() {
	}
}
