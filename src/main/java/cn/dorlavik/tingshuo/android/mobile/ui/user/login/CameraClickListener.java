/*
 * Dialog button handler that reports choice 0 to the dialog's select listener and then dismisses
 * the dialog.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

class CameraClickListener implements View.OnClickListener {

	final PhotoSelectDialog dialog;
	
	CameraClickListener(PhotoSelectDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.listener.onSelect(0);
		dialog.dismiss();
	}

}
