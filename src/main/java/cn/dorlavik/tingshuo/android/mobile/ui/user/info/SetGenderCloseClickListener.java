/*
 * Finishes the gender screen when its close button is tapped, so a choice that was not saved is
 * dropped.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

/**
 * "关闭"按钮监听器。
 * 
 */
class SetGenderCloseClickListener implements View.OnClickListener {

	final SetGenderActivity activity;

	SetGenderCloseClickListener(SetGenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
