/* Stand-in for the AMap location SDK's AMapLocation: an android Location plus the city and province found for it (null when unknown). */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String city;
	private String province;

	public AMapLocation(Location location) {
		super(location);
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	void setCity(String city) {
		this.city = city;
	}

	void setProvince(String province) {
		this.province = province;
	}
}
