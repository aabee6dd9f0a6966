/*
 * After each edit of the phone field, checks the number once the raw text reaches 13 characters.
 * It closes the custom keyboard, then marks the field invalid or moves focus to the expiry field.
 * It always reports completeness to messageHandler as what 1 with arg1 1 or 2.
 */
package com.zenbevio.secure.bankcard;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.zenbevio.secure.util.PhoneValidator;

class PhoneTextWatcher implements TextWatcher {
    final BankCardBindView form;

    PhoneTextWatcher(BankCardBindView form) {
        this.form = form;
    }

    /**
     * {@inheritDoc}
     *
     * @see android.text.TextWatcher#onTextChanged(CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * {@inheritDoc}
     *
     * @see android.text.TextWatcher#afterTextChanged(Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The 13 counts raw text with any spaces, while isInputValid wants 11 characters once
        // spaces are removed.
        if (s.toString().length() == 13) {
            form.phoneEdit.closing();
            String phone = s.toString().replaceAll(" ", "");
            if (!PhoneValidator.isValid(phone)) {
                form.phoneEdit.setError("请输入有效的手机号!");
            } else {
                form.validEdit.setFocusable(true);
                form.validEdit.setFocusableInTouchMode(true);
                // Focusing the expiry field makes ExpiryFocusListener open the date picker, so a
                // valid phone leads straight into choosing the expiry.
                form.validEdit.requestFocus();
            }
        }
        // what 1: input state changed; arg1 1 when the form is complete, else 2
        Message msg = new Message();
        msg.what = 1;
        if (form.isInputValid()) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 2;
        }
        form.messageHandler.sendMessage(msg);
    }

    /**
     * {@inheritDoc}
     *
     * @see android.text.TextWatcher#beforeTextChanged(CharSequence, int, int,
     * int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
}
