/*
 * A province with an id, a name and its City list; ProvinceData holds the top-level list.
 */
package cn.dorlavik.tingshuo.android.mobile.model.city;

import java.util.List;

public class Province {
	String id;
	String name;
	List<City> city;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public List<City> getCity() {
		return city;
	}
}
