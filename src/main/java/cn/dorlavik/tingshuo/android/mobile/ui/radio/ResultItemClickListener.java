/*
 * Plays the station tapped in the search result list.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.model.Station;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
	
	final RadioSearchFragment fragment;

	ResultItemClickListener(RadioSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions count header views first, so those are subtracted. With one header,
		// position 3 maps to adapter item 2.
		Station station = fragment.searchAdapter.getItem(position
				- fragment.resultListView.getHeaderViewsCount());
		fragment.playStation(station);
	}
}
