/*
 * Root of the region tree: the list of Province entries.
 */
package cn.dorlavik.tingshuo.android.mobile.model.city;

import java.util.List;

public class ProvinceData {
	List<Province> province;

	public List<Province> getProvince() {
		return province;
	}
}
