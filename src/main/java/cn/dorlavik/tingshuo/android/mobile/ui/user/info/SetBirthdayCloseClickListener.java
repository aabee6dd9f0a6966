/*
 * Finishes the birthday screen when its close button is tapped, so a date that was picked but not
 * saved is dropped.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

/**
 * "关闭"按钮监听器。
 * 
 */
class SetBirthdayCloseClickListener implements View.OnClickListener {

	final SetBirthdayActivity activity;

	SetBirthdayCloseClickListener(SetBirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
