/*
 * Click listener that finishes the phone-verification activity without setting a result.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

class VerifyPhoneBackListener implements View.OnClickListener {

	final VerifyPhoneActivity activity;

	VerifyPhoneBackListener(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
