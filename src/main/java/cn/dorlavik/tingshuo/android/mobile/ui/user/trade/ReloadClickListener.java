/*
 * Restarts trade loading from the first page when clicked; the activity hands it to its loading
 * and retry view.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.trade;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final TradeInfoActivity activity;

    ReloadClickListener(TradeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadTrades(true);
    }
}
