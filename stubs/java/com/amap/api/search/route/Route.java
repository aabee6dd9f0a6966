/* Stand-in for the old AMap search SDK's Route: online route planning is not available, so every search fails with "no route". */
package com.amap.api.search.route;

import android.content.Context;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;

import java.util.List;

public class Route {

	public static class FromAndTo {
		public FromAndTo(LatLonPoint from, LatLonPoint to) {
		}
	}

	public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode) throws AMapException {
		throw new AMapException("未找到路线");
	}
}
