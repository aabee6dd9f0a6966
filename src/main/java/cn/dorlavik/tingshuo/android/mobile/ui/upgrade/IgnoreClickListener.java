/*
 * Handles the dialog's ignore button by storing the offered version code, so AsyncLoadTask stops
 * offering that version, and then closes the dialog.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.upgrade;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;

class IgnoreClickListener implements View.OnClickListener {
	final UpgradeDialog dialog;

	IgnoreClickListener(UpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppPreferences.setIgnoreVersionCode(dialog.context,
				dialog.version.getVersion_code());
		dialog.dismiss();
	}
}
