/*
 * Receives the address picker's choice and stores the province, city and district names and codes
 * on the apply screen. It then shows the three names joined without separators in the contact-area
 * field.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import cn.dorlavik.tingshuo.android.mobile.view.AddressPickerPopup;

class SelectionCallback implements AddressPickerPopup.OnAddressSelectedListener {
	final ApplyActivity activity;

	SelectionCallback(ApplyActivity activity) {
		this.activity = activity;
	}

	public void onAddressSelected(String pro, String proName, String city, String cityName,String district, String districtName) {
		this.activity.areaName = proName;
		this.activity.cityName = cityName;
		this.activity.districtName = districtName;
		
		this.activity.provinceCode = pro;
		this.activity.cityCode = city;
		this.activity.districtCode = district;
		
		// For example, names A, B and C are displayed as ABC.
		StringBuilder builder = new StringBuilder(proName);
		builder.append(cityName).append(districtName);
		this.activity.etContactArea.setText(builder.toString());
	}
}
