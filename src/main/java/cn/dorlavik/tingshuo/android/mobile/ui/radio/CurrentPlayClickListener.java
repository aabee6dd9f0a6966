/*
 * Reopens the station that the shared playback state marks as current, choosing the live-radio or
 * on-demand player by the stored station type.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.text.TextUtils;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.service.PlaybackState;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;

class CurrentPlayClickListener implements View.OnClickListener {

	final RadioMenuFragment fragment;

	CurrentPlayClickListener(RadioMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		String stationId = PlaybackState.getInstance().getStationId();
		String stationType = PlaybackState.getInstance().getStationType();

		// Nothing happens unless both the ID and the type are non-empty. The navigator gets a null
		// station, so it works from the ID alone.
		if (!TextUtils.isEmpty(stationId)) {
			if (!TextUtils.isEmpty(stationType)) {
				if (stationType.equalsIgnoreCase("radio")) {
					RadioNavigator.getInstance(
							(MainTabActivity) fragment.getActivity())
							.playRadioStation(null, stationId);
				} else {
					RadioNavigator
							.getInstance(
									(MainTabActivity) fragment.getActivity())
							.playOnDemandStation(null, stationId);
				}
			}
		}


	}
}
