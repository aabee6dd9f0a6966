/*
 * Wraps a list of cities; getCity returns that list itself, not a copy.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

import java.util.List;

public class CityGroup {
	List<City> city;

	public List<City> getCity() {
		return city;
	}
}
