/*
 * Closes the program schedule screen on the back button and slides it out to the right.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;

class ProgramBackClickListener implements View.OnClickListener {

	final RadioProgramActivity activity;

	ProgramBackClickListener(RadioProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// Called after finish() so that it replaces the default animation for this exit.
		activity.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}
}
