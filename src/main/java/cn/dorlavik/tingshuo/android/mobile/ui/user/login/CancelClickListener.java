/*
 * Dialog button handler that reports choice 2 to the dialog's select listener and then dismisses
 * the dialog.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final PhotoSelectDialog dialog;
	
	CancelClickListener(PhotoSelectDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.listener.onSelect(2);
		dialog.dismiss();
	}

}
