package cn.dorlavik.tingshuo.android.mobile.view;

import cn.dorlavik.tingshuo.android.mobile.model.city.City;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Attached to the city wheel. onScrollingFinished reloads areas for the city at the current
 * item and sets the area wheel back to entry 0.
 */
class CityChangeListener implements OnWheelScrollListener {
	final CityPickerPopup popup;

	CityChangeListener(CityPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		int currentIndex = wheel.getCurrentItem();
		String cityName = popup.cityNames.get(currentIndex);
		// A name missing from cityMap gives null, and loadAreas then empties the area list.
		City city = popup.cityMap.get(cityName);
		this.popup.loadAreas(city);
		popup.areaAdapter = popup.new ListWheelAdapter(
				this.popup.activity, this.popup.areaNames, 0);
		popup.areaWheel.setViewAdapter(this.popup.areaAdapter);
		popup.areaWheel.setCurrentItem(0);
	}
	
}
