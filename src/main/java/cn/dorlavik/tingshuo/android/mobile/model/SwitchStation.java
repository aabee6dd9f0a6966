/*
 * Wraps a single Station as stationInfo, which is null until setStationInfo is called.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

public class SwitchStation {
	private Station stationInfo;

	public Station getStationInfo() {
		return stationInfo;
	}
	public void setStationInfo(Station stationInfo) {
		this.stationInfo = stationInfo;
	}
}
