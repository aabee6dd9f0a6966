/*
 * Connects the pull-to-refresh program list to the net radio detail fragment. Pulling down does
 * nothing; only pulling up has an effect.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LoadMoreRefreshListener implements
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {

	final NetRadioDetailFragment fragment;

	LoadMoreRefreshListener(NetRadioDetailFragment netradiodetailfragment) {
		super();
		fragment = netradiodetailfragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Loads more programs for the station the fragment shows, reading its stationId field at
		// the moment of the gesture.
		fragment.fetchProgramList(fragment.stationId);
	}
}
