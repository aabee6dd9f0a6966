/*
 * Pull-to-refresh listener for IncidentAuditActivity's list. Pulling down calls loadData with "up"
 * and pulling up calls it with "down". Both calls pass false as the first argument.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class IncidentAuditRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final IncidentAuditActivity activity;

    IncidentAuditRefreshListener(IncidentAuditActivity activity) {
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
