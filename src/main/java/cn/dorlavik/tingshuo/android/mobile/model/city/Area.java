/*
 * Smallest level of the region tree: an id and a name.
 */
package cn.dorlavik.tingshuo.android.mobile.model.city;

public class Area {
	String id;
	String name;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
