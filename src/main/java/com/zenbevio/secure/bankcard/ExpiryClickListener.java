/*
 * Opens the expiry picker when the field is tapped, but only when no shared dialog is showing. A
 * tap that first gave the field focus has already opened one through ExpiryFocusListener, so no
 * second picker is stacked. The initial year and month are parsed from the field text by
 * BankCardUtil together with the form's calendar, and the day comes from the calendar.
 */
package com.zenbevio.secure.bankcard;

import android.view.View;

import com.zenbevio.secure.util.BankCardUtil;
import com.zenbevio.secure.widget.LLCustomerDatePickerDialog;
import com.zenbevio.secure.widget.LLDatePickerDialog;

import java.util.Calendar;

class ExpiryClickListener implements View.OnClickListener {
    final BankCardBindView form;
    private final LLDatePickerDialog.OnDateSetListener listener;

    ExpiryClickListener(BankCardBindView form, LLDatePickerDialog.OnDateSetListener listener) {
        this.form = form;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        String valid = form.validEdit.getText().toString().trim();
        if ((form.dialog == null) || (!form.dialog.isShowing())) {
            int year = BankCardUtil.parseYear(valid, form.calendar);
            int month = BankCardUtil.parseMonth(valid, form.calendar);
            form.dialog = new LLCustomerDatePickerDialog(form.activity2,
                    listener, year, month, form.calendar.get(Calendar.DAY_OF_MONTH));
            form.dialog.show();
        }
    }
}
