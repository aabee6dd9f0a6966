/*
 * A titled section of Station entries with an orders number; RecommendStation holds a list of
 * these as stationPosid.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import java.util.List;

public class StationSubject {
	String title;
	int orders;
	List<Station> stationList;

	public String getTitle() {
		return title;
	}
	public int getOrders() {
		return orders;
	}
	public List<Station> getStationList() {
		return stationList;
	}
}
