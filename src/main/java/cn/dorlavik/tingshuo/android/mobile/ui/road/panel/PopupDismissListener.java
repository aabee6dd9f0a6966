/*
 * When the route popup closes, by an outside touch or by dismiss(), tells the road search panel to
 * hide its route state too.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final RoutePopup popup;
    PopupDismissListener(RoutePopup routePopup) {
        popup = routePopup;
    }
    @Override
    public void onDismiss() {
        if (popup.controller != null) {
            popup.controller.hideRoute();
        }
    }
}
