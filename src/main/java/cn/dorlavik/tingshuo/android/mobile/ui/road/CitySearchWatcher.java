package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refilters the city list on every change of the search box. filterCities appends its matches,
 * so the previous matches are dropped first.
 */
class CitySearchWatcher implements TextWatcher {
	final SelectAllCityActivity activity;

	CitySearchWatcher(SelectAllCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.filteredCities.clear();
		activity.filterCities(s.toString());
	}
}
