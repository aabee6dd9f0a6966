package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.view.View;

/**
 * The title bar's "编辑"/"取消" button: switches the current tab in or out of edit mode.
 */
class CacheReloadClickListener implements View.OnClickListener {

	final UserCacheActivity activity;

	CacheReloadClickListener(UserCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleEditMode();
	}
}
