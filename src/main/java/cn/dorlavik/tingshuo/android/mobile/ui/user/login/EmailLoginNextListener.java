/*
 * Next handler for the email login screen that picks its action by flipper page: page 0 logs in by
 * email, page 1 binds a phone, others do nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

class EmailLoginNextListener implements View.OnClickListener {

	final EmailLoginActivity activity;
	
	EmailLoginNextListener(EmailLoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.viewFlipper.getDisplayedChild() == 0){
			activity.loginWithEmail();
		}else if(activity.viewFlipper.getDisplayedChild() == 1){
			activity.bindPhone();
		}
	}

}
