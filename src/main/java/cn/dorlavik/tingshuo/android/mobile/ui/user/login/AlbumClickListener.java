/*
 * Dialog button handler that reports choice 1 to the dialog's select listener, then dismisses the
 * dialog.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {

	final PhotoSelectDialog dialog;
	
	AlbumClickListener(PhotoSelectDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.listener.onSelect(1);
		dialog.dismiss();
	}

}
