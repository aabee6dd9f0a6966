/*
 * Closes the owning TradeInfoActivity when clicked; the activity attaches it to its back button.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.trade;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final TradeInfoActivity activity;

    BackClickListener(TradeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
