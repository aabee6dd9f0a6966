/*
 * When the city wheel stops, reloads the area wheel for the city now under it. It maps the wheel
 * index to a name through the owner's cities list, then the name to a City through cityMap. It
 * then refills the areas and installs a new adapter reset to the first area.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import cn.dorlavik.tingshuo.android.mobile.model.city.City;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class CityScrollListener implements OnWheelScrollListener {
	final AddressPickerPopup owner;

	CityScrollListener(AddressPickerPopup addressPickerPopup) {
		this.owner = addressPickerPopup;
	}
	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		int cityIndex = wheel.getCurrentItem();
		AddressPickerPopup.WheelItem selectCity = owner.cities.get(cityIndex);
		String selectCityName = selectCity.name;
		City cityItem = owner.cityMap.get(selectCityName);
		owner.loadAreas(cityItem);
		owner.areaAdapter = owner.new CityWheelAdapter(owner.activity, owner.areas, 0);
		owner.areaWheel.setViewAdapter(owner.areaAdapter);
		owner.areaWheel.setCurrentItem(0);
	}

}
