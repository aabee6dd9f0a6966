/*
 * Turns each City into a row of the hotcity layout that shows only the city's name. getView
 * inflates the layout for a new row, caches the name and relative-layout views in a ViewHolder
 * stored as the view's tag, and on a recycled row reads that holder back before setting the text.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.City;

public class CityAdapter extends BaseItemAdapter<City> {
	Context context3;
	ViewHolder holder = null;

	public CityAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hotcity_layout, null);

			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.hotcity_name);
			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.hotcity_relative);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The holder's relativeLayout is looked up when the row is built, but only nameView is
		// written here.
		final City city = getItem(position);
		holder.nameView.setText(city.getName());

		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		RelativeLayout relativeLayout;
	}

}
