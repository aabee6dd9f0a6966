/*
 * Pull-to-refresh handler for the chat list that asks the activity to load chats in the "up"
 * direction, with false as the first argument.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final StudioMainActivity activity;

    RefreshListener(StudioMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadChats(false, "up");
    }
}
