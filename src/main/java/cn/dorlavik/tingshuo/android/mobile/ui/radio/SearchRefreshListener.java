/*
 * Loads the next page of search results when the user pulls up at the end of the list.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final RadioSearchFragment fragment;

	SearchRefreshListener(RadioSearchFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Pull-down does nothing, because the list is set to pull from the end only.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.searchNextPage();
	}

}
