/*
 * Finishes the new-password screen when its close button is tapped, without sending anything that
 * was typed.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

/**
 * 关闭按钮事件监听器。
 *
 */
class SetNewPwdCloseClickListener implements View.OnClickListener {

	final SetNewPwdActivity activity;

	SetNewPwdCloseClickListener(SetNewPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
