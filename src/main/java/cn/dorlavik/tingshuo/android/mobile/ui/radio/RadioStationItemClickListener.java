/*
 * Plays the station tapped in LocalStationsFragment's list. The adapter item at the clicked
 * position goes to live radio playback when its type is "radio", and to on-demand playback for any
 * other type.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;

class RadioStationItemClickListener implements AdapterView.OnItemClickListener {
	final LocalStationsFragment fragment;
	
	RadioStationItemClickListener(LocalStationsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Station station = fragment.stationAdapter.getItem(position);
		// The comparison ignores case, so "RADIO" also matches. The station type must be non-null
		// for the call to succeed.
		if(station.getStation_type().equalsIgnoreCase("radio")){
			RadioNavigator.getInstance((MainTabActivity) fragment.getActivity()).playRadioStation(station, station.getStation_id());
			
		}else{
			RadioNavigator.getInstance((MainTabActivity) fragment.getActivity()).playOnDemandStation(station, station.getStation_id());
		}
	}

}
