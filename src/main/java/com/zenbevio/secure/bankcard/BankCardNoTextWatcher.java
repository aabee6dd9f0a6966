/*
 * Keeps BankCardNoPanel's next button in step with the typed card number and stores the
 * space-stripped number in panel.cardNo after every edit.
 */
package com.zenbevio.secure.bankcard;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenbevio.secure.R;

class BankCardNoTextWatcher implements TextWatcher {

	final BankCardNoPanel panel;

	BankCardNoTextWatcher(BankCardNoPanel bankcardnopanel) {
		super();
		panel = bankcardnopanel;
	}

	public void afterTextChanged(Editable editable) {
		panel.cardNo = panel.cardNoInput.getText().toString().replaceAll(" ", "");
		// 15 or more digits enable the button with the normal drawable and white text. Fewer
		// digits disable it in gray, so deleting back below 15 turns it off again.
		if (panel.cardNo.length() >= 15) {
			panel.nextButton.setEnabled(true);
			panel.nextButton.setBackgroundDrawable(panel.activity.getResources().getDrawable(R.drawable.ll_stand_btn));
			panel.nextButton.setTextColor(panel.activity.getResources().getColor(R.color.ll_stand_white));
			// The automatic checks run only at exactly 19 digits. Lengths 15 to 18 are checked
			// only on the button click.
			if (panel.cardNo.length() == 19) {
				panel.cardNoInput.closing();
				if (panel.cardNo.substring(1).matches("(\\d)(\\1)+")) {
					panel.cardNoInput.setError("请输入有效的银行卡号!");
				} else {
					// 17 is View.FOCUS_LEFT, so focus moves to the nearest focusable view in that
					// direction.
					panel.cardNoInput.focusSearch(17).requestFocus();
				}
			}
		} else {
			panel.nextButton.setEnabled(false);
			panel.nextButton.setBackgroundDrawable(panel.activity.getResources().getDrawable(R.drawable.ll_stand_btn_gray));
			panel.nextButton.setTextColor(panel.activity.getResources().getColor(R.color.ll_stand_gray));
		}
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
