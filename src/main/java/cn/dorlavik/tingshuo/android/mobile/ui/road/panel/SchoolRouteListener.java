/*
 * Receives the asynchronous drive-route result for the trip to school and caches the first path's
 * distance and duration on the RoutePopup for its next show(); the bus and walk callbacks do
 * nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

class SchoolRouteListener implements RouteSearch.OnRouteSearchListener {
    final RoutePopup popup;

    SchoolRouteListener(RoutePopup routePopup) {
        popup = routePopup;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // A non-zero error code, a null result or an empty path list leaves the previously cached
        // values untouched.
        if (errorCode == 0 && result != null && result.getPaths() != null
                && result.getPaths().size() > 0) {
            DrivePath path = result.getPaths().get(0);
            popup.schoolDistance = path.getDistance();
            popup.schoolDuration = path.getDuration();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }
}
