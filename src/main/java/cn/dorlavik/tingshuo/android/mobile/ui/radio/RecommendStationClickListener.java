/*
 * Handles a tap on a recommended station image. A tile that groups local stations opens their
 * list. Any other tile starts playback and may log a recommendation statistic. An analytics event
 * is sent for every tap.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;
import cn.dorlavik.tingshuo.android.mobile.widget.RadioImageView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

class RecommendStationClickListener implements
		RadioImageView.OnRadioClickListener {

	final RadioMenuFragment fragment;

	RecommendStationClickListener(RadioMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRadioClick(Station station, int type, String zhCode, int distributeZhCode) {
		if (station.isLocalStationList()) {
			List<Station> mLocalStations = station.getmLocalStations();
			RadioNavigator.getInstance(
					((MainTabActivity) fragment.getActivity()))
					.showLocalStations(mLocalStations);
		}else {
			// Plays by getId(). A type of "radio", in any case, selects the live player, and any
			// other type selects the on-demand one.
			if (station.getStation_type().equalsIgnoreCase("radio")) {
				RadioNavigator.getInstance(
						((MainTabActivity) fragment.getActivity()))
						.playRadioStation(station, station.getId());
			} else {
				RadioNavigator.getInstance(
						((MainTabActivity) fragment.getActivity()))
						.playOnDemandStation(station, station.getId());
			}
			// type picks the statistic: 1 and 2 map to two recommend events, and any other value
			// records none. distributeZhCode is sent as its decimal string, so 7 becomes "7".
			if (type == 1) {
				fragment.recordStatistic(EventLogReporter.EVENT_RECOMMEND_CONTENT_5, station.getId(), zhCode, distributeZhCode+"");
			} else if (type == 2) {
				fragment.recordStatistic(EventLogReporter.EVENT_RECOMMEND_CONTENT_6, station.getId(), zhCode, distributeZhCode+"");
			}
		}
		
		// Also runs for local-list tiles.
		MobclickAgent.onEvent(fragment.getActivity(), "click_recommend_station_count", AnalyticsEvents.buildStationActivityParams(station.getId(), null));
	}
}
