/*
 * Plays the tapped program by storing its position in the fragment and asking the fragment to
 * switch station.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击节目列表
 *
 */
class ProgramItemClickListener implements AdapterView.OnItemClickListener {

	final NetRadioDetailFragment fragment;

	ProgramItemClickListener(NetRadioDetailFragment netradiodetailfragment) {
		super();
		fragment = netradiodetailfragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// The click index includes header rows, so subtracting them gives the adapter position;
		// with one header, tapping index 3 stores 2.
		fragment.playPosition = i - fragment.programListView.getHeaderViewsCount();
		fragment.switchStation();
	}
}
