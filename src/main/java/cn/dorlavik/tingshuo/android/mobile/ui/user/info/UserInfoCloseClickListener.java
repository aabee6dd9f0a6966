package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

/**
 * Finishes the user info screen when its close button is tapped.
 */
class UserInfoCloseClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoCloseClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
