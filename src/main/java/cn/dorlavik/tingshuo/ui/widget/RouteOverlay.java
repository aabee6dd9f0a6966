package cn.dorlavik.tingshuo.ui.widget;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.search.route.Route;

/**
 * A route of the old AMap route search on the map. That search (Route.calculateRoute) never finds
 * a route here, and its Route carries no path, so there is nothing to draw.
 */
public class RouteOverlay {

	public RouteOverlay(Context context, AMap map, Route route) {
	}
}
