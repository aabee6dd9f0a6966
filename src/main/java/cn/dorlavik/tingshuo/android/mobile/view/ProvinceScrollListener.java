/*
 * When the province wheel stops, rebuilds the city wheel for that province and the area wheel for
 * its first city, each reset to index 0. The lookup goes from wheel index to a name in provinces,
 * then to a Province through provinceMap. A province with no cities leaves city null, which
 * loadAreas turns into an empty area wheel.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import cn.dorlavik.tingshuo.android.mobile.model.city.City;
import cn.dorlavik.tingshuo.android.mobile.model.city.Province;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class ProvinceScrollListener implements OnWheelScrollListener {
	final AddressPickerPopup owner;

	ProvinceScrollListener(AddressPickerPopup addressPickerPopup) {
		this.owner = addressPickerPopup;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		int province_selectIndex = wheel.getCurrentItem();
		AddressPickerPopup.WheelItem selectProvince = owner.provinces.get(province_selectIndex);
		String selectProvinceName = selectProvince.name;
		Province proviceItem = owner.provinceMap.get(selectProvinceName);
		owner.loadCities(proviceItem);
		// A new adapter is installed over the refilled list each time.
		owner.cityAdapter = owner.new CityWheelAdapter(owner.activity, owner.cities, 0);
		owner.cityWheel.setViewAdapter(owner.cityAdapter);
		owner.cityWheel.setCurrentItem(0);
		City city = null;
		if (owner.cities.size() > 0) {
			String selectCityName = owner.cities.get(0).name;
			city = owner.cityMap.get(selectCityName);
		}
		owner.loadAreas(city);
		owner.areaAdapter = owner.new CityWheelAdapter(owner.activity, owner.areas, 0);
		owner.areaWheel.setViewAdapter(owner.areaAdapter);
		owner.areaWheel.setCurrentItem(0);
	}
}
