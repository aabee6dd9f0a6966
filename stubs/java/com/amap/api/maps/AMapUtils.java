/* Stand-in for the AMap map SDK's AMapUtils: the great-circle distance between two points. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {

	private static final double EARTH_RADIUS_M = 6371008.8;

	/** Distance in metres along the earth's surface (haversine formula on a sphere of the mean earth radius). */
	public static float calculateLineDistance(LatLng from, LatLng to) {
		double lat1 = Math.toRadians(from.latitude);
		double lat2 = Math.toRadians(to.latitude);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(to.longitude - from.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (float) (2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h))));
	}
}
