package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.model.City;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

/**
 * initialPosition (the page type) decides where the choice goes: 4 hands it to the activity
 * only, 3 stores the car city, and any other mode stores the default city.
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
		adapter.selectedId = city.getId();
		// 保存默认城市
		UserPreferences prefes = UserPreferences
				.getInstance(adapter.context);
		if(adapter.initialPosition == 4){
			adapter.activity.setCity(city.getId(), city.getName());
		}else if(adapter.initialPosition == 3){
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
