/*
 * Holds one station_id string, with no setter and no other data.
 */
package cn.dorlavik.tingshuo.android.mobile.model.user;

public class Senior {
	String station_id;

	public String getStation_id() {
		return station_id;
	}
}
