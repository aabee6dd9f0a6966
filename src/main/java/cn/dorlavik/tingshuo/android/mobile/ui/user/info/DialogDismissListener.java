/*
 * Click listener that closes the password-verification dialog it was built with.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final VerifyPasswordDialog dialog;

	DialogDismissListener(VerifyPasswordDialog activity) {
		this.dialog = activity;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
