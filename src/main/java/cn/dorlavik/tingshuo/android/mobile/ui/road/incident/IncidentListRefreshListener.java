/*
 * Reloads IncidentActivity's data through loadDataTask on each pull. The call passes the
 * activity's subTypeId and typeId, which are read at pull time, so each reload uses whatever ids
 * the activity holds then. A pull down sends "up" and a pull up sends "down".
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Refreshes the incident list when the PullToRefreshListView is pulled.
 */
class IncidentListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final IncidentActivity activity;

    IncidentListRefreshListener(IncidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadDataTask(activity.subTypeId, activity.typeId, false, "up");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadDataTask(activity.subTypeId, activity.typeId, false, "down");
    }
}
