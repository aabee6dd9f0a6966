/*
 * Handles the dialog's upgrade button by opening the version's download URL with an ACTION_VIEW
 * intent, which lets the system pick an app to handle it, and then closing the dialog.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.upgrade;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UpgradeClickListener implements View.OnClickListener {
	final UpgradeDialog dialog;

	UpgradeClickListener(UpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(dialog.version.getDown_url());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		dialog.context.startActivity(intent);
		dialog.dismiss();
	}
}
