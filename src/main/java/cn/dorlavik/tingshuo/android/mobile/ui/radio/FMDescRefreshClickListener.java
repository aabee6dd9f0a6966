/*
 * Wires the description screen's refresh button to the activity's requestFavor(), which runs again
 * on every tap.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class FMDescRefreshClickListener implements View.OnClickListener {
	
	final FMDescActivity activity;

	FMDescRefreshClickListener(FMDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestFavor();
	}
}
