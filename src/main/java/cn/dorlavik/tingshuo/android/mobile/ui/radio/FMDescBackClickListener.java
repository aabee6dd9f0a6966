/*
 * Closes the description screen on the back button and plays a slide-right exit animation.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;

class FMDescBackClickListener implements View.OnClickListener {

	final FMDescActivity activity;

	FMDescBackClickListener(FMDescActivity activity) {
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
