/*
 * Stand-in for the AutoNavi TBT turn-by-turn and traffic engine (a native library): it has no map
 * data, route server or traffic data, so it reports each GPS fix it is given back to its frame as
 * the car position (unmatched), route requests fail, the route is empty (no segments, length and
 * time 0), and the other settings and commands do nothing.
 */
package com.autonavi.tbt;

import com.autonavi.tbt.navi.FrameForTBT;

public class TBT {

	private FrameForTBT frame;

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
	}

	/** 1 would mean the request was sent; 0: failed. */
	public int requestRoute(int calcType, int flag, int destCount, double[] destinations, int passCount, double[] passPoints) {
		return 0;
	}

	public int getRouteLength() {
		return 0;
	}

	public int getRouteTime() {
		return 0;
	}

	public int getSegNum() {
		return 0;
	}

	public int getSegLocationCodeNum(int segment) {
		return 0;
	}

	public LocationCode getSegLocationCode(int segment, int index) {
		return null;
	}

	public double[] getLocationCoor(int segment, int index) {
		return new double[0];
	}

	public RoadStatus getRoadStatus(int segment, int code) {
		return null;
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
