package cn.dorlavik.tingshuo.android.mobile.view;

import cn.dorlavik.tingshuo.android.mobile.model.city.City;

import kankan.wheel.widget.WheelView;

/**
 * Attached to the city wheel. b reloads areas for the city at index e() and sets the area wheel
 * back to entry 0.
 */
class CityChangeListener implements kankan.wheel.widget.d_2 {
	final CityPickerPopup popup;

	CityChangeListener(CityPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void a(WheelView paramWheelView) {
	}

	@Override
	public void b(WheelView paramWheelView) {
		int currentIndex = paramWheelView.e();
		String cityName = popup.cityNames.get(currentIndex);
		// A name missing from cityMap gives null, and loadAreas then empties the area list.
		City city = popup.cityMap.get(cityName);
		this.popup.loadAreas(city);
		popup.areaAdapter = popup.new ListWheelAdapter(
				this.popup.activity, this.popup.areaNames, 0);
		popup.areaWheel.a(this.popup.areaAdapter);
		popup.areaWheel.c(0);
	}
	
}
