/*
 * Click handler that closes the add-info activity passed to its constructor by calling its finish
 * method.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

class AddInfoBackListener implements View.OnClickListener {

	final AddInfoForRegistActivity activity;
	
	AddInfoBackListener(AddInfoForRegistActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
