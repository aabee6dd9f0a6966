/*
 * Stand-in for the route-state (TMC) kit, a native library: there is no engine, so createInstance
 * reports TSRSK_FAILED (the inert instance it makes is still handed out by getInstance), requests
 * do nothing, the current route is empty and the callback is never called.
 */
package rsk;

import java.util.ArrayList;

public class TSRouteStateKit {

	private static TSRouteStateKit instance;

	private TSRouteStateKit() {
	}

	public static int createInstance(Object callback, String workDir, String user, String param, String key) {
		instance = new TSRouteStateKit();
		return TSRSKConstant.TSRSK_FAILED;
	}

	public static TSRouteStateKit getInstance() {
		return instance;
	}

	public void requestTmcRoute(TSGeoPoint start, ArrayList<TSGeoPoint> points) {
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
	}

	public TSRouteInfo getCurrentRouteInfo() {
		return new TSRouteInfo();
	}
}
