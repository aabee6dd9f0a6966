/*
 * Closes the LoginActivity2 screen when the attached view is clicked, by finishing the activity
 * given at construction.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

/**
 * 关闭按钮事件处理程序
 */
class CloseClickListener2 implements View.OnClickListener {

	final LoginActivity2 activity;

	CloseClickListener2(LoginActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
