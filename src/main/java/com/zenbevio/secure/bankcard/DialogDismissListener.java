/*
 * Closes the LLAlertDialog it was constructed with when one of that dialog's buttons is clicked.
 * The bindView reference is stored but not read in onClick.
 */
package com.zenbevio.secure.bankcard;

import android.content.DialogInterface;

import com.zenbevio.secure.widget.LLAlertDialog;

class DialogDismissListener implements DialogInterface.OnClickListener {
	private final LLAlertDialog theDialog;
	final BankCardBindView bindView;

	DialogDismissListener(BankCardBindView bankcardbindview, LLAlertDialog lLAlertDialog) {
		super();
		bindView = bankcardbindview;
		theDialog = lLAlertDialog;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		theDialog.dismiss();
	}
}
