/*
 * Confirm-button handler for MessageDialog. If a listener is set, it passes true with the dialog's
 * own mode and road, then dismisses the dialog.
 */
package cn.dorlavik.tingshuo.android.mobile.view.dialog;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final MessageDialog owner;

	PositiveClickListener(MessageDialog deleteconfirmdialog) {
		owner = deleteconfirmdialog;
	}



	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onResult(true, owner.mode, owner.roadInfo);
		}
		owner.dismiss();
	}
}
