/*
 * Reads and trims the new and confirm passwords. Only when the activity's validatePassword accepts
 * them does it start ResetPwdTask.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;

/**
 * 保存按钮事件点击监听。
 *
 */
class SetNewPwdSaveClickListener implements View.OnClickListener {

	final SetNewPwdActivity activity;

	SetNewPwdSaveClickListener(SetNewPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String password = activity.newPwdInput.getText().toString().trim();
		String confirmPassword = activity.confirmPwdInput.getText().toString().trim();
		//检查密码输入是否正确
		if (activity.validatePassword(password, confirmPassword)) {
			// The params array holds the current user's phone first and the new password second.
			// getCurrentUser is used directly, so a logged-in user is required.
			activity.new ResetPwdTask().execute(new String[]{UserManager.getInstance().getCurrentUser().getPhone(), password});
		}
	}
}
