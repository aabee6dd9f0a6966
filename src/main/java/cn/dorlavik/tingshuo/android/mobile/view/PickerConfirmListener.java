/*
 * Click handler for the address picker's confirm button. When the popup has a listener, it reads
 * the selected province, city and area from the popup's wheels and lists, logs their ids and
 * names, and passes all six values to the listener. The popup is dismissed in every case.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.view.View;

import cn.dorlavik.tingshuo.util.Logger2;

class PickerConfirmListener implements View.OnClickListener {
	final AddressPickerPopup owner;

	PickerConfirmListener(AddressPickerPopup addressPickerPopup) {
		owner = addressPickerPopup;
	}

	@Override
	public void onClick(View v) {
		if(owner.listener != null){
			// The province list must not be empty, because it is indexed here without a size
			// check.
			AddressPickerPopup.WheelItem provinceItem = owner.provinces.get(owner.provinceWheel
					.getCurrentItem());
			String provinceName = provinceItem.name;
			String provinceId = provinceItem.id;

			String cityName = "";
			String cityId = "";

			// City or area lists may be empty; their id and name then stay empty strings instead
			// of indexing an empty list.
			if (owner.cities.size() > 0) {
				AddressPickerPopup.WheelItem cityItem = owner.cities.get(owner.cityWheel.getCurrentItem());
				cityName = cityItem.name;
				cityId = cityItem.id;
			}

			String areaName = "";
			String areaId = "";
			if (owner.areas.size() > 0) {
				AddressPickerPopup.WheelItem areaItem = owner.areas.get(owner.areaWheel.getCurrentItem());
				areaName = areaItem.name;
				areaId = areaItem.id;
			}
			Logger2.error("Orin", provinceId+"-"+cityId+"-"+areaId);
			Logger2.error("Orin", provinceName+"-"+cityName+"-"+areaName);
			owner.listener.onAddressSelected(provinceId, provinceName,cityId,cityName,areaId,areaName);
		
		}
		owner.dismiss();
	}
}
