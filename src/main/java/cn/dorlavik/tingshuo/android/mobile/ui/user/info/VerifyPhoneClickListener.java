/*
 * Click listener on the account screen that opens the phone-verification activity, starting a
 * fresh intent on every click.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.content.Intent;
import android.view.View;

/**
 * 转到验证页面
 * 
 *
 */
class VerifyPhoneClickListener implements View.OnClickListener {

	final MyAccountActivity activity;

	VerifyPhoneClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, VerifyPhoneActivity.class);
		activity.startActivity(intent);
	}

}
