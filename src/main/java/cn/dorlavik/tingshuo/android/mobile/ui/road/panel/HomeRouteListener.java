/*
 * Receives the asynchronous drive-route result for the trip to home and caches its distance and
 * duration on the RoutePopup, which shows them the next time the popup is opened; the bus and walk
 * callbacks do nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

class HomeRouteListener implements RouteSearch.OnRouteSearchListener {
    final RoutePopup popup;
    HomeRouteListener(RoutePopup routePopup) {
        popup = routePopup;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        
    }
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only a zero error code with at least one path counts; otherwise the earlier cached
        // values stay, and only the first path is ever used.
        if (errorCode == 0 && result != null && result.getPaths() != null && result.getPaths().size() > 0){
            DrivePath path = result.getPaths().get(0);
            popup.homeDistance = path.getDistance();
            popup.homeDuration = path.getDuration();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        
    }
}
