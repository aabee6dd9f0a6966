/*
 * Next button handler that runs the step for the current flipper page: page 0 sends a code, page 1
 * checks it, page 2 resets the password; other pages are ignored.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

class RetrieveNextListener implements View.OnClickListener {

	final RetrievePasswordActivity activity;
	
	RetrieveNextListener(RetrievePasswordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.viewFlipper.getDisplayedChild() == 0){
			activity.sendCode();
		}else if(activity.viewFlipper.getDisplayedChild() == 1){
			activity.verifyCode();
		}else if(activity.viewFlipper.getDisplayedChild() == 2){
			activity.resetPassword();
		}
	}

}
