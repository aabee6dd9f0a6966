/*
 * Opens the saved-locations screen from the route popup, then asks the road search panel to hide
 * its route popup.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.road.LocationCollectActivity;

class CollectClickListener implements View.OnClickListener {
    final RoutePopup popup;
    CollectClickListener(RoutePopup popup) {
        this.popup = popup;
    }
    @Override
    public void onClick(View view) {
        LocationCollectActivity.startActivity(popup.context);
        popup.controller.hideRoute();
    }
}
