/*
 * Click listener that hands the submit action to the verify activity's code check.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

class VerifyClickListener implements View.OnClickListener {

	final VerifyPhoneActivity activity;

	VerifyClickListener(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitAuthCode();
	}


}
