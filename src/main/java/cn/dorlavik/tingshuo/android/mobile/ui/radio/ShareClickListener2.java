/*
 * Click handler that shares the fragment's FM station. It prepares the share, shows the share
 * popup with the station id, records the share action, then closes the more menu.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

/**
 * 分享点击名称
 *
 */
class ShareClickListener2 implements View.OnClickListener {

	final FMRadioDetailFragment fragment;

	ShareClickListener2(FMRadioDetailFragment radiodetailfragment) {
		super();
		fragment = radiodetailfragment;
	}

	@Override
	public void onClick(View v) {
		String s = fragment.station != null ? fragment.station.getStation_id() : null;
		fragment.shareStation();
		fragment.shareView.showPopup("share_position_fm_radio", s, null);
		fragment.shareView.setActionInfo(2, (new StringBuilder()).append(s).toString());
		fragment.dismissMoreMenu();
	}
}
