/*
 * Click listener that builds and shows a new password-verification dialog over the account
 * activity on each click.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.view.View;

class ShowAccountDialogListener implements View.OnClickListener {

	final MyAccountActivity activity;

	ShowAccountDialogListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new VerifyPasswordDialog(activity).show();
	}

}
