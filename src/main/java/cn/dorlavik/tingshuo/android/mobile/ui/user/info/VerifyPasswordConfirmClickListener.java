/*
 * Takes the trimmed password from the dialog and, when it is not empty, runs the dialog's
 * VerifyPasswordTask with it. An empty entry does nothing and shows no message.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

/**
 * 确认按钮点击监听器。
 *
 */
class VerifyPasswordConfirmClickListener implements View.OnClickListener {

	final VerifyPasswordDialog dialog;

	VerifyPasswordConfirmClickListener(VerifyPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		String password = dialog.passwordEdit.getText().toString().trim();
		// 检测密码不能为空
		if (!StringUtils.isEmpty(password)) {
			// 提交验证
			dialog.new VerifyPasswordTask().execute(new String[]{password});
		}
	}
}
