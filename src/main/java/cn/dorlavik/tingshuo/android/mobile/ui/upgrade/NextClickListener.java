/*
 * Handles the dialog's "next" button by closing it without saving anything, so the same version is
 * offered again on the next check.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.upgrade;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final UpgradeDialog dialog;

	NextClickListener(UpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
