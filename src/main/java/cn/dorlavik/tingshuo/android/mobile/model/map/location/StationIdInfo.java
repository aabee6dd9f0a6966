/*
 * Wraps one int id, zero until set, behind a getter and setter.
 */
package cn.dorlavik.tingshuo.android.mobile.model.map.location;

public class StationIdInfo {

	
	int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	
}
