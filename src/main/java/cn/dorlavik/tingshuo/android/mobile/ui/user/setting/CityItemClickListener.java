/*
 * Row click handler that makes one city the default: it saves the name to preferences, marks it as
 * the adapter's selected city and redraws the list so the check mark moves to this row.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.model.City;
import cn.dorlavik.tingshuo.util.Logger2;

class CityItemClickListener implements View.OnClickListener {
    private final City city;
    final CityListAdapter adapter;

    CityItemClickListener(CityListAdapter adapter, City city) {
        this.adapter = adapter;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.setDefaultCity(adapter.context, city.getName());
        adapter.selectedCity = city.getName();
        Logger2.error("", adapter.selectedCity);
        adapter.notifyDataSetChanged();
    }
}
