/*
 * Plays the hot station tapped in the search screen's grid, then reports the tap to the app's
 * event log and to analytics.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final RadioSearchFragment fragment;

	SearchItemClickListener(RadioSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A GridView has no header views, so position indexes the adapter directly.
		Station station = fragment.stationAdapter.getItem(position);
		fragment.playStation(station);
		List<String> params = new ArrayList<String>();
		// The event log gets a 1-based rank followed by the station ID, so position 0 is sent as
		// "1".
		params.add(position + 1 + "");
		params.add(station.getStation_id());
		EventLogReporter.getInstance(fragment.getActivity())
				.reportEventWithList(EventLogReporter.EVENT_RECOMMEND_RID, params);
		MobclickAgent.onEvent(fragment.getActivity(),
				"click_search_page_radio", AnalyticsEvents
						.buildStationActivityParams(station.getStation_id(),
								null));
	}
}
