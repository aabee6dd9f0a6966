/*
 * Click handler that reopens the photo choice on the add-info activity by calling showDialog on
 * its photoPicker field.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

class AddInfoRetryListener implements View.OnClickListener {

	final AddInfoForRegistActivity activity;
	
	AddInfoRetryListener(AddInfoForRegistActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.photoPicker.showDialog();
	}

}
