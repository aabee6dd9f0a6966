/*
 * Opens a fresh expiry picker each time the field gains focus, seeded from the parsed field text
 * and the form's calendar. Losing focus does nothing.
 */
package com.zenbevio.secure.bankcard;

import android.view.View;

import com.zenbevio.secure.util.BankCardUtil;
import com.zenbevio.secure.widget.LLCustomerDatePickerDialog;
import com.zenbevio.secure.widget.LLDatePickerDialog;

import java.util.Calendar;

class ExpiryFocusListener implements View.OnFocusChangeListener {
    final BankCardBindView form;
    private final LLDatePickerDialog.OnDateSetListener listener;

    ExpiryFocusListener(BankCardBindView form, LLDatePickerDialog.OnDateSetListener listener) {
        this.form = form;
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            String valid = form.validEdit.getText().toString().trim();
            // Any picker still showing is dismissed before form.dialog is replaced, so the
            // replaced dialog is not left on screen.
            if ((form.dialog != null) && form.dialog.isShowing()) {
                form.dialog.dismiss();
            }
            int year = BankCardUtil.parseYear(valid, form.calendar);
            int month = BankCardUtil.parseMonth(valid, form.calendar);
            form.dialog = new LLCustomerDatePickerDialog(form.activity2,
                    listener, year, month, form.calendar.get(Calendar.DAY_OF_MONTH));
            form.dialog.show();
        }
    }
}
