/*
 * Cancel-button handler for LoginRequiredDialog. It only dismisses the dialog and reports nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.view.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final LoginRequiredDialog owner;

	DismissClickListener(LoginRequiredDialog loginrequireddialog) {
		owner = loginrequireddialog;
	}



	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
