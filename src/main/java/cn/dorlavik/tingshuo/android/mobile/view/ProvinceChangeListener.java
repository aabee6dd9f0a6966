/*
 * Scroll handler for CityPickerPopup's province wheel that cascades the refresh down to the city
 * and area wheels.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import cn.dorlavik.tingshuo.android.mobile.model.city.City;
import cn.dorlavik.tingshuo.android.mobile.model.city.Province;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Attached to the province wheel. onScrollingFinished reloads cities and areas for the province at
 * the current item and sets both lower wheels back to entry 0.
 */
class ProvinceChangeListener implements OnWheelScrollListener {
	final CityPickerPopup  popup;

	ProvinceChangeListener(CityPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		int currentIndex = wheel.getCurrentItem();
		String provinceName = popup.provinceNames.get(currentIndex);
		// This is a name lookup, so with duplicate province names it returns the last province of
		// that name.
		Province province = popup.provinceMap.get(provinceName);

		this.popup.loadCities(province);
		// A new adapter is built over the refilled list and set on the wheel, which moves its
		// selection back to entry 0.
		this.popup.cityAdapter = popup.new ListWheelAdapter(this.popup.activity,
				this.popup.cityNames, 0);
		this.popup.cityWheel.setViewAdapter(this.popup.cityAdapter);
		this.popup.cityWheel.setCurrentItem(0);

		// city stays null when the province has no cities. loadAreas then empties the area list,
		// and confirm reports empty city and area names.
		City city =null;
		if (this.popup.cityNames.size() > 0) {
			String cityName = popup.cityNames.get(0);
			city = popup.cityMap.get(cityName);
		}
		
			this.popup.loadAreas(city);
			popup.areaAdapter = popup.new ListWheelAdapter(this.popup.activity, this.popup.areaNames, 0);
			popup.areaWheel.setViewAdapter(this.popup.areaAdapter);
			popup.areaWheel.setCurrentItem(0);
		
	}
}
