/*
 * After each edit to BankCardPanel's phone input, stores the space-stripped value in panel.phoneNo
 * and validates it at 11 digits. It then posts the next button's state to panel.handler.
 */
package com.zenbevio.secure.bankcard;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.zenbevio.secure.util.PhoneValidator;

class PhoneTextWatcher2 implements TextWatcher {

	final BankCardPanel panel;

	PhoneTextWatcher2(BankCardPanel bankcardpanel) {
		super();
		panel = bankcardpanel;
	}

	public void afterTextChanged(Editable editable) {
		panel.phoneNo = panel.phoneInput.getText().toString().replaceAll(" ", "");
		// At exactly 11 characters the keyboard closes. An invalid number gets an error. A valid
		// number moves focus toward View.FOCUS_LEFT (17).
		if (panel.phoneNo.length() == 11) {
			panel.phoneInput.closing();
			if (!PhoneValidator.isValid(panel.phoneNo)) {
				panel.phoneInput.setError("请输入有效的手机号!");
			} else {
				panel.phoneInput.focusSearch(17).requestFocus();
			}
		}
		// The message is sent after every edit, so the button follows isInputComplete as the user
		// adds or deletes digits.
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
