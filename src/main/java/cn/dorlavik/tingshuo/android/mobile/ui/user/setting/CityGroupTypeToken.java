/*
 * Gson type token that captures the full generic type ZHResponse<CityGroup>, so a city-list
 * response can be deserialized with its element type intact.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import cn.dorlavik.tingshuo.android.mobile.model.CityGroup;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;

import com.google.gson.reflect.TypeToken;

class CityGroupTypeToken extends TypeToken<ZHResponse<CityGroup>> {
    final SetDefaultCityActivity.LoadCitiesTask task;

    CityGroupTypeToken(SetDefaultCityActivity.LoadCitiesTask task) {
        this.task = task;
    }
}
