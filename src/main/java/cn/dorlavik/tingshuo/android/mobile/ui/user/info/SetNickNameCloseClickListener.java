/*
 * Finishes the nickname screen when its close button is tapped, so the edited name is not saved.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

/**
 * "关闭"按钮监听器。
 * 
 */
class SetNickNameCloseClickListener implements View.OnClickListener {

	final SetNickNameActivity activity;

	SetNickNameCloseClickListener(SetNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
