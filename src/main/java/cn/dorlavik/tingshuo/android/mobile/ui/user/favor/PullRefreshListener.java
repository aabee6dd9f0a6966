/*
 * Connects the pull-to-refresh list to loading: pulling down reloads from the first page, and
 * pulling up fetches the next page after the last loaded id.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.favor;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	final UserFavorActivity activity;
	
	PullRefreshListener(UserFavorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadFavors(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadFavors(false);
	}
}
