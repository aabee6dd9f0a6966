/*
 * Stand-in for the AutoNavi TBT turn-by-turn and traffic engine (a native library): it has no map
 * data, route server or traffic data. It reports each GPS fix it is given back to its frame as the
 * car position (unmatched). A route request is answered with a straight line from the car location
 * to the destination: one segment with one location code, its length the line distance
 * (AMapUtils.calculateLineDistance), its time at a fixed speed of SPEED_KMH (30 km/h), its road
 * status STATUS_UNKNOWN (0: no traffic data); the frame hears that the route is ready on the main
 * looper. The other settings and commands do nothing.
 */
package com.autonavi.tbt;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.autonavi.tbt.navi.FrameForTBT;

public class TBT {

	private static final float SPEED_KMH = 30f;
	private static final int STATUS_UNKNOWN = 0;

	private FrameForTBT frame;
	private double carLongitude, carLatitude;
	/** The route's line, {longitude, latitude} of its start then of its end; null before a route. */
	private double[] line;
	private int routeLength, routeTime;

	public int init(FrameForTBT frame, String workPath, String appKey, String param, String userId) {
		this.frame = frame;
		return 1;
	}

	public void setParam(String name, String value) {
	}

	public String getVersion() {
		return "";
	}

	public void openTMC() {
	}

	public void openCamera() {
	}

	public void openTrafficPanel() {
	}

	public void closeTrafficPanel() {
	}

	public void openTrafficRadio() {
	}

	public void closeTrafficRadio() {
	}

	public void setGPSInfo(int offsetFlag, double longitude, double latitude, float speed, int direction,
			int year, int month, int day, int hour, int minute, int second) {
		if (frame != null) {
			CarLocation car = new CarLocation();
			car.m_Longitude = longitude;
			car.m_Latitude = latitude;
			frame.carLocationChanged(car);
		}
	}

	public void setCarLocation(int offsetFlag, double longitude, double latitude) {
		carLongitude = longitude;
		carLatitude = latitude;
	}

	/** From the car location to the destination {longitude, latitude}; 1: the request was sent. */
	public int requestRoute(int calcType, int flag, int destCount, double[] destinations, int passCount, double[] passPoints) {
		line = new double[] { carLongitude, carLatitude, destinations[0], destinations[1] };
		float metres = AMapUtils.calculateLineDistance(new LatLng(carLatitude, carLongitude), new LatLng(destinations[1], destinations[0]));
		routeLength = Math.round(metres);
		routeTime = Math.round(metres / (SPEED_KMH / 3.6f));
		final FrameForTBT target = frame;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.setRouteRequestState(1);
			}
		});
		return 1;
	}

	/** In metres. */
	public int getRouteLength() {
		return routeLength;
	}

	/** In seconds. */
	public int getRouteTime() {
		return routeTime;
	}

	public int getSegNum() {
		return line == null ? 0 : 1;
	}

	public int getSegLocationCodeNum(int segment) {
		return 1;
	}

	public LocationCode getSegLocationCode(int segment, int index) {
		return new LocationCode();
	}

	public double[] getLocationCoor(int segment, int index) {
		return line;
	}

	public RoadStatus getRoadStatus(int segment, int code) {
		RoadStatus status = new RoadStatus();
		status.m_Status = STATUS_UNKNOWN;
		return status;
	}

	public void playNaviManual() {
	}

	public void playTrafficAroundManual(double longitude, double latitude, int radius) {
	}

	public void stopNavi() {
	}

	public void destroy() {
	}
}
