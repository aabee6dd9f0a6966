/*
 * Maps pull gestures on the trade list onto TradeInfoActivity.loadTrades, where pulling down
 * reloads from the first page.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.trade;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final TradeInfoActivity activity;

    RefreshListener(TradeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadTrades(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Passing false keeps the cursor, so pulling up fetches the page after the last loaded
        // trade.
        activity.loadTrades(false);
    }
}
