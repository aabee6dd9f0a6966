/*
 * A coordinate whose latitude and longitude are kept as strings, not numbers.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map;

public class Point {
	String latitude;
	String longitude;

	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
}
