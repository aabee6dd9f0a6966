/*
 * Handles a picked date by writing the expiry in the same text format that onPrepare uses. It then
 * dismisses the shared picker and moves focus to the CVV field.
 */
package com.zenbevio.secure.bankcard;

import com.zenbevio.secure.widget.LLDatePicker;
import com.zenbevio.secure.widget.LLDatePickerDialog;

class ExpiryDateSetListener implements LLDatePickerDialog.OnDateSetListener {
    final BankCardBindView form;

    ExpiryDateSetListener(BankCardBindView form) {
        this.form = form;
    }

    @Override
    public void onDateSet(LLDatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear is 0-based, so 11 shows as 12月.
        form.validEdit.setText((monthOfYear + 1) + "月  / " + year + "年");
        form.dialog.dismiss();
        // The CVV field is made focusable before requestFocus, since Android ignores requestFocus
        // on a view that cannot take focus.
        form.cvv2Edit.setFocusable(true);
        form.cvv2Edit.setFocusableInTouchMode(true);
        form.cvv2Edit.requestFocus();
    }
}
