/*
 * A city with an id, a name and its Area list; each Province holds a list of these.
 */
package cn.dorlavik.tingshuo.android.mobile.model.city;

import java.util.List;

public class City {
	String id;
	String name;
	List<Area> area;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public List<Area> getArea() {
		return area;
	}
}
