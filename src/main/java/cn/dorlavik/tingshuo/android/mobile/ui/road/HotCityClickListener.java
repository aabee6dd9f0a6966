/*
 * Switching to a tapped popular city writes its name to two stores, the AppPreferences default
 * city and the UserPreferences city name, then sends the user to the main tab.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

class HotCityClickListener implements AdapterView.OnItemClickListener {
	final HotCityActivity activity;
	
    HotCityClickListener(HotCityActivity activity) {
        this.activity = activity;
    }
    
    // 点击城市
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppPreferences.setDefaultCity(activity, activity.hotCities.get(position).getName());//保存切换后的默认城市
		
		// Both stores take the name from hotCities at the clicked position, so that list must be
		// in the same order as the adapter.
		UserPreferences pref=UserPreferences.getInstance(activity.getApplication());
		pref.setCityName(activity.hotCities.get(position).getName());
		pref.savePreferences();
		
		activity.goToMainTab();
	}

}
