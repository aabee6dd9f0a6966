/*
 * Picks the adapter of the tab on show, cachedAdapter for tab 0 and cachingAdapter for any other
 * value, and passes that adapter's selected items to UserCacheActivity.deleteRequests, which does
 * the removal.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.adapter.BaseItemAdapter;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;

/**
 * Deletes the selected rows of the current tab (records and files).
 */
class CacheDeleteClickListener implements View.OnClickListener {

	final UserCacheActivity activity;

	CacheDeleteClickListener(UserCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BaseItemAdapter<DownloadTask> adapter = activity.currentTab == 0 ? activity.cachedAdapter
				: activity.cachingAdapter;
		activity.deleteRequests(adapter.getSelectedItems());
	}
}
