/*
 * Pull-to-refresh listener for IncidentMessageActivity. A pull down calls loadData(false, "up")
 * and a pull up calls loadData(false, "down"), so the activity decides what each direction
 * fetches.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class IncidentMessageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final IncidentMessageActivity activity;

    IncidentMessageRefreshListener(IncidentMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadData(false, "up");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadData(false, "down");
    }
}
