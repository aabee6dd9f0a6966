/*
 * Finishes UserCacheActivity when the view it is set on is clicked, which closes the cache screen.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.view.View;

class CacheBackClickListener implements View.OnClickListener {

	final UserCacheActivity activity;

	CacheBackClickListener(UserCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
