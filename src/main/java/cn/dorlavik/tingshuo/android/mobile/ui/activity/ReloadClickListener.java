/*
 * Forwards a click to the apply screen's toggleFavor; the listener holds no state of its own.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final ApplyActivity activity;

	ReloadClickListener(ApplyActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.toggleFavor();
	}
}
