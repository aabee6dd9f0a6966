/*
 * Confirm handler for CityPickerPopup that reads its owner's name lists and wheel positions.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.view.View;

import cn.dorlavik.tingshuo.util.Logger2;

/**
 * Confirm button: reports the names at the three wheels' current items, then closes the popup.
 */
class ConfirmClickListener implements View.OnClickListener {
	final CityPickerPopup owner;

	ConfirmClickListener(CityPickerPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, nothing is read or reported, but the popup is still dismissed below.
		if (owner.citySelectedListener != null) {
			String provinceName = this.owner.provinceNames.get(this.owner.provinceWheel
					.getCurrentItem());
			// City and area fall back to an empty string when their lists are empty, for example a
			// city with no areas. Province has no such guard and relies on at least one province
			// existing.
			String cityName = "";
			if (this.owner.cityNames.size() > 0) {
				cityName = this.owner.cityNames.get(this.owner.cityWheel.getCurrentItem());
			}
			String areaName = "";
			if (owner.areaNames.size() > 0) {
				areaName = this.owner.areaNames.get(this.owner.areaWheel.getCurrentItem());
			}
			// Logs the choice as province, city and area joined by hyphens. For example, an empty
			// area list gives a line ending in a hyphen.
			Logger2.error(
					"Lorimer",
					new StringBuilder().append(provinceName).append("-")
							.append(cityName).append("-").append(areaName)
							.toString());
			owner.citySelectedListener.onCitySelected(provinceName, cityName, areaName);
		}

		owner.dismiss();
	}
}
