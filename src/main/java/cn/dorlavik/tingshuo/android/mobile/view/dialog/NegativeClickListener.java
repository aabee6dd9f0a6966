/*
 * Cancel-button handler for MessageDialog. If a listener is set, it reports false with mode 0 and
 * no road, whatever the dialog's mode, then dismisses the dialog.
 */
package cn.dorlavik.tingshuo.android.mobile.view.dialog;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final MessageDialog owner;

	NegativeClickListener(MessageDialog deleteconfirmdialog) {
		owner = deleteconfirmdialog;
	}



	@Override
	public void onClick(View v) {
		if(owner.listener!=null){
			owner.listener.onResult(false, 0,
					null);
		}
		owner.dismiss();
	}
}
