/*
 * Click handler that closes the owning SharePopup through its dismissPopup method.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.view.View;

class ShareDialogClickListener implements View.OnClickListener {
	final SharePopup owner;

	ShareDialogClickListener(SharePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.dismissPopup();
	}
}
