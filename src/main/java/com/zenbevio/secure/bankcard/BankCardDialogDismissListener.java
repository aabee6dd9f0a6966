/*
 * Closes the LLAlertDialog it was built with when one of that dialog's buttons is clicked.
 * BankCardPanel.showMessage attaches it to its only button.
 */
package com.zenbevio.secure.bankcard;

import android.content.DialogInterface;

import com.zenbevio.secure.widget.LLAlertDialog;

class BankCardDialogDismissListener implements DialogInterface.OnClickListener {

	private final LLAlertDialog theDialog;
	final BankCardPanel panel;

	BankCardDialogDismissListener(BankCardPanel bankcardpanel, LLAlertDialog lLAlertDialog) {
		super();
		panel = bankcardpanel;
		theDialog = lLAlertDialog;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		theDialog.dismiss();
	}
}
