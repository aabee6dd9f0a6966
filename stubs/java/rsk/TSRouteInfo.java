/* Stand-in for the route-state kit's TSRouteInfo: a route's points per segment and its length in metres. */
package rsk;

import java.util.ArrayList;

public class TSRouteInfo {

	private final ArrayList<ArrayList<TSGeoPoint>> geoPoints = new ArrayList<ArrayList<TSGeoPoint>>();
	int routeLength;

	TSRouteInfo() {
	}

	public ArrayList<ArrayList<TSGeoPoint>> getGeoPoints() {
		return geoPoints;
	}

	public int getRouteLength() {
		return routeLength;
	}
}
