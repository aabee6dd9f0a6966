/*
 * Cancel-button handler for DeleteConfirmDialog. It reports code 1 and the dialog's group and
 * child indexes to the listener, which must already be set, then dismisses the dialog.
 */
package cn.dorlavik.tingshuo.android.mobile.view.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final DeleteConfirmDialog owner;

	CancelClickListener(DeleteConfirmDialog deleteconfirmdialog) {
		owner = deleteconfirmdialog;
	}



	@Override
	public void onClick(View v) {
		owner.listener.onChoice(1,
				owner.groupIndex, owner.childIndex);
		owner.dismiss();
	}
}
