/*
 * Back button handler that delegates to the activity's goBack, which steps back one flipper page
 * or closes.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

class RetrieveBackListener implements View.OnClickListener {

	final RetrievePasswordActivity activity;
	
	RetrieveBackListener(RetrievePasswordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.goBack();
	}

}
