/*
 * Wires the schedule screen's refresh button to loadPrograms() on the activity, which runs again
 * on every tap.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class ProgramRefreshClickListener implements View.OnClickListener {
	
	 final RadioProgramActivity activity;

	 ProgramRefreshClickListener(RadioProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadPrograms();
	}
}
