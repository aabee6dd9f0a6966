/*
 * After each edit of the CVV field, moves focus away once exactly three characters are present. It
 * then reports to the form's messageHandler whether the whole form is complete, as what 1 with
 * arg1 1 when isInputValid holds and 2 otherwise.
 */
package com.zenbevio.secure.bankcard;

import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

class CvvTextWatcher implements TextWatcher {
    final BankCardBindView form;

    CvvTextWatcher(BankCardBindView form) {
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
        /**
         * 3个字后 跳转
         */
        if (s.toString().length() == 3) {
            // Focus moves to the view on the CVV field's left only if that view accepts typing.
            // When the neighbour is a TYPE_NULL field such as the expiry input, prefixEdit takes
            // focus instead, because focusing the expiry field makes ExpiryFocusListener open the
            // picker.
            if (((EditText) form.cvv2Edit.focusSearch(View.FOCUS_LEFT)).getInputType() != InputType.TYPE_NULL) {
                form.cvv2Edit.focusSearch(View.FOCUS_LEFT).requestFocus();
            } else {
                form.prefixEdit.requestFocus();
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
