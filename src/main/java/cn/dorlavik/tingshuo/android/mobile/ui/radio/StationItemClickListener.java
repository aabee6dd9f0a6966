/*
 * Plays the tapped row of the sub-catalog station list; playStation chooses live or on-demand
 * playback from the station's type.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.model.Station;

class StationItemClickListener implements AdapterView.OnItemClickListener {

	final RadioCategoryFragment fragment;

	StationItemClickListener(RadioCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Station station = fragment.stationAdapter.getItem(position);
		fragment.playStation(station);
	}
}
