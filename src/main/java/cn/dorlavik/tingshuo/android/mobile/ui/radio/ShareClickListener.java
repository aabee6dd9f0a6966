package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	
	final NetRadioDetailFragment fragment;

	ShareClickListener(NetRadioDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// With no station, stationId is null and the concatenation below passes the string "null"
		// to setActionInfo.
		String stationId = fragment.station==null? null : fragment.station.getStation_id();
		fragment.shareView.showPopup("share_position_net_radio", stationId, null);
		fragment.shareView.setActionInfo(3, stationId + "");
	}
}
