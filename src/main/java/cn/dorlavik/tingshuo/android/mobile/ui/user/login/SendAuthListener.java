/*
 * Resend button handler that starts a new SendSmsTask, which uses the phone already stored by
 * sendCode.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

class SendAuthListener implements View.OnClickListener {

	final RetrievePasswordActivity activity;
	
	SendAuthListener(RetrievePasswordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.new SendSmsTask().execute();
	}

}
