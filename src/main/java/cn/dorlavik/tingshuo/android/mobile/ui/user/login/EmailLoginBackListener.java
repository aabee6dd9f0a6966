/*
 * Back handler for the email login screen: on flipper page 1 it returns to page 0 and resets the
 * button label; otherwise it finishes.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

class EmailLoginBackListener implements View.OnClickListener {

	final EmailLoginActivity activity;
	
	EmailLoginBackListener(EmailLoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.viewFlipper.getDisplayedChild() == 1){
			activity.viewFlipper.setDisplayedChild(0);
			activity.loginButton.setText("登录");
		}else{
			activity.finish();
		}
	}

}
