/*
 * Delete-button handler for DeleteConfirmDialog. It passes code 0 and the stored group and child
 * indexes to the dialog's listener, which must be set, then dismisses the dialog.
 */
package cn.dorlavik.tingshuo.android.mobile.view.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final DeleteConfirmDialog owner;

	ConfirmClickListener(DeleteConfirmDialog deleteconfirmdialog) {
		owner = deleteconfirmdialog;
	}



	@Override
	public void onClick(View v) {
		owner.listener.onChoice(0,
				owner.groupIndex, owner.childIndex);
		owner.dismiss();
	}
}
