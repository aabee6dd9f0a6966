/*
 * Stand-in for the route-state (TMC) kit, a native library: it has no map or traffic data. A route
 * request is answered with a straight line from the start to the last point: one segment of those
 * two points, its length the line distance (AMapUtils.calculateLineDistance). It becomes the
 * current route (a new TSRouteInfo per request), and the kit's RSKCallback hears event 0 (route
 * ready). With no traffic data, searchAroundTmc and updateRouteTmcInfo report nothing; the route
 * has no traffic state (the kit's route info holds none) and no time (the code reads none). The
 * other commands do nothing.
 */
package rsk;

import cn.dorlavik.tingshuo.ui.map.RSKCallback;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

public class TSRouteStateKit {

	private static TSRouteStateKit instance;

	private final RSKCallback callback;
	private TSRouteInfo route = new TSRouteInfo();

	private TSRouteStateKit(RSKCallback callback) {
		this.callback = callback;
	}

	/** 0: created. */
	public static int createInstance(RSKCallback callback, String workDir, String user, String param, String key) {
		instance = new TSRouteStateKit(callback);
		return 0;
	}

	public static TSRouteStateKit getInstance() {
		return instance;
	}

	public void requestTmcRoute(TSGeoPoint start, ArrayList<TSGeoPoint> points) {
		TSGeoPoint end = points.get(points.size() - 1);
		ArrayList<TSGeoPoint> segment = new ArrayList<TSGeoPoint>();
		segment.add(start);
		segment.add(end);
		route = new TSRouteInfo();
		route.getGeoPoints().add(segment);
		route.routeLength = Math.round(AMapUtils.calculateLineDistance(new LatLng(start.getLat(), start.getLon()),
				new LatLng(end.getLat(), end.getLon())));
		callback.onEvent(0);
	}

	public void searchAroundTmc(TSGeoPoint center) {
	}

	public void setGpsInfo(double longitude, double latitude, float speed, float bearing) {
	}

	public void startNavi() {
	}

	public void updateRouteTmcInfo() {
	}

	public void deleteRoute() {
		route = new TSRouteInfo();
	}

	public TSRouteInfo getCurrentRouteInfo() {
		return route;
	}
}
