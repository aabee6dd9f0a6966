/*
 * Forwards a click to the apply screen's submitApply, which does all of the submission work.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final ApplyActivity activity;

	RefreshClickListener(ApplyActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.submitApply();
	}
}
