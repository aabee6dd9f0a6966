/*
 * Uses the same tab-to-adapter choice as the delete button, cachedAdapter for tab 0 and
 * cachingAdapter for any other value, and then marks all of that adapter's rows as selected.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.adapter.BaseItemAdapter;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;

/**
 * Selects every row of the current tab.
 */
class CacheSelectClickListener implements View.OnClickListener {

	final UserCacheActivity activity;

	CacheSelectClickListener(UserCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BaseItemAdapter<DownloadTask> adapter = activity.currentTab == 0 ? activity.cachedAdapter
				: activity.cachingAdapter;
		adapter.setAllSelected(true);
		// Without this refresh the new check marks would not appear until the list redraws.
		adapter.notifyDataSetChanged();
	}
}
