/*
 * Forwards a click to the detail screen's reloadData, so all of the reload logic stays in that
 * activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.view.View;

class DetailReloadClickListener implements View.OnClickListener {
	final TsActDetailActivity activity;

	DetailReloadClickListener(TsActDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.reloadData();
	}
}
