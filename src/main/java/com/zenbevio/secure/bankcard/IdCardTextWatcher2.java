/*
 * After each edit to BankCardPanel's ID input, stores the space-stripped value in panel.idCardNo
 * and validates it once it reaches 18 characters. It then posts the next button's state to
 * panel.handler.
 */
package com.zenbevio.secure.bankcard;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.zenbevio.secure.util.IdCardValidator;

class IdCardTextWatcher2 implements TextWatcher {

	final BankCardPanel panel;

	IdCardTextWatcher2(BankCardPanel bankcardpanel) {
		super();
		panel = bankcardpanel;
	}

	public void afterTextChanged(Editable editable) {
		panel.idCardNo = panel.idCardInput.getText().toString().replaceAll(" ", "");
		// At exactly 18 characters the keyboard closes. An invalid number gets an error. A valid
		// number makes the phone input focusable and moves focus there.
		if (panel.idCardNo.length() == 18) {
			panel.idCardInput.closing();
			if (!IdCardValidator.getInstance().isValid(panel.idCardNo)) {
				panel.idCardInput.setError("请输入有效身份证号!");
			} else {
				panel.phoneInput.setFocusable(true);
				panel.phoneInput.setFocusableInTouchMode(true);
				panel.phoneInput.requestFocus();
			}
		}
		// The message is sent on every edit, so deleting a character below 18 disables the button
		// again. The result comes from isInputComplete.
		Message message = new Message();
		message.what = 1;
		if (panel.isInputComplete()) {
			message.arg1 = 1;
		} else {
			message.arg1 = 2;
		}
		panel.handler.sendMessage(message);
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
