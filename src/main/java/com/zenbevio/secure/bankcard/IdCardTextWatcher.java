/*
 * After each edit of the ID field, checks the entry once the raw text reaches 20 characters. It
 * closes the custom keyboard, then either marks the field invalid or moves focus on to the phone
 * field. It always reports completeness to messageHandler, as what 1 with arg1 1 or 2.
 */
package com.zenbevio.secure.bankcard;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.zenbevio.secure.util.IdCardValidator;

class IdCardTextWatcher implements TextWatcher {
    final BankCardBindView form;

    IdCardTextWatcher(BankCardBindView form) {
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
        // The 20 counts the raw text including any spaces, while isInputValid wants 18 characters
        // after spaces are removed.
        if (s.toString().length() == 20) {
            form.idCardEdit.closing();
            String idCard = s.toString().replaceAll(" ", "");
            if (!(IdCardValidator.getInstance().isValid(idCard))) {
                form.idCardEdit.setError("请输入有效身份证号!");
            } else {
                // Made focusable first, since Android ignores requestFocus on a view that cannot
                // take focus.
                form.phoneEdit.setFocusable(true);
                form.phoneEdit.setFocusableInTouchMode(true);
                form.phoneEdit.requestFocus();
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
