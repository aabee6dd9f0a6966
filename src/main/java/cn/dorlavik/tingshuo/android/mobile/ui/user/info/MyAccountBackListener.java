/*
 * Click listener that finishes the account activity it holds.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

class MyAccountBackListener implements View.OnClickListener {

	final MyAccountActivity activity;

	MyAccountBackListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
