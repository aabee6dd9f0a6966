/*
 * Subclasses TypeToken so the full generic type ZHResponse<CityGroup> survives erasure and can be
 * handed to Gson when parsing a city-list response.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import cn.dorlavik.tingshuo.android.mobile.model.CityGroup;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;

import com.google.gson.reflect.TypeToken;

class CityGroupTypeToken extends TypeToken<ZHResponse<CityGroup>> {  
      
    final SelectAllCityActivity.LoadCityListTask listener;  
      
    CityGroupTypeToken(SelectAllCityActivity.LoadCityListTask listener) {  
        this.listener = listener;  
    }  
  
}
