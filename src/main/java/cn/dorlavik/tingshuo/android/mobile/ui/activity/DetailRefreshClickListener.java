/*
 * Forwards a click to the detail screen's refreshData, which does all of the refresh work.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.view.View;

class DetailRefreshClickListener implements View.OnClickListener {
	final TsActDetailActivity activity;

	DetailRefreshClickListener(TsActDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.refreshData();
	}
}
