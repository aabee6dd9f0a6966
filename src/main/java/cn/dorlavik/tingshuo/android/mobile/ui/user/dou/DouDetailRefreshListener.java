/*
 * Drives paging for UserDouDetailActivity's pull-to-refresh list by setting the host's page field,
 * which loadPage then reads.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.dou;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DouDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

    final UserDouDetailActivity activity;

    DouDetailRefreshListener(UserDouDetailActivity host) {
        activity = host;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> stringPullToRefreshBase) {
        // Pulling down resets to page 1, so the host replaces the list instead of appending.
        activity.page = 1;
        activity.loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> stringPullToRefreshBase) {
        // Pulling up moves to the next page before the load starts.
        activity.page++;
        activity.loadPage();
    }
}
