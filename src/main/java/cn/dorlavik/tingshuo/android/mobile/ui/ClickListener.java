/*
 * Forwards every click it receives to the owning BaseActivity's onRetry.
 */
package cn.dorlavik.tingshuo.android.mobile.ui;

import android.view.View;

/* package */
class ClickListener implements View.OnClickListener {

	final BaseActivity activity;

	ClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onRetry();
	}

}
