/*
 * Closes the login screen when the attached view is clicked, by finishing the activity given at
 * construction.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

/**
 * 关闭按钮事件处理程序
 */
class CloseClickListener implements View.OnClickListener {

	final LoginActivity activity;

	CloseClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
