/*
 * Closes the registration screen when the attached view is clicked, by finishing the activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

/**
 * 关闭按钮事件处理程序
 */
class RegistCloseClickListener implements View.OnClickListener {

	final RegistActivity activity;

	RegistCloseClickListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
