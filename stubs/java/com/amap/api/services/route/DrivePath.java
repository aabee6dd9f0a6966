/* Stand-in for the AMap search SDK's DrivePath: one driving path, its length in metres and time in seconds (no route is ever found, so none is made). */
package com.amap.api.services.route;

public class DrivePath {

	public float getDistance() {
		return 0f;
	}

	public long getDuration() {
		return 0L;
	}
}
