package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.model.City;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

/**
 * mode decides where the choice goes: 4 reports it through the callback only, 3 stores the car
 * city, and any other mode stores the default city.
 */
class CityClickListener implements View.OnClickListener{
	private final City city;
	final CityListAdapter adapter;

	CityClickListener(CityListAdapter adapter, City city) {
		this.adapter = adapter;
		this.city = city;
	}

	@Override
	public void onClick(View v) {
		// Stored on the adapter before notifyDataSetChanged, so the redraw shows the new
		// selection.
		adapter.cityName = city.getName();

		adapter.cityId = city.getId();
		// 保存默认城市
		UserPreferences prefes = UserPreferences
				.getInstance(adapter.context);
		if(adapter.mode == 4){
			adapter.callback.onCitySelected(city.getId(), city.getName());
		}else if(adapter.mode == 3){
			prefes.setCarCityName(city.getName());
			prefes.setCarCityId(city.getId());
		}else{
			AppPreferences.setDefaultCity(adapter.context,city.getName());
			prefes.setCityName(city.getName());
		}
		// Saved in every mode, including mode 4, which sets no preference here.
		prefes.savePreferences();
		adapter.notifyDataSetChanged();
		
	}

}
