/*
 * Has the picker validate its text as soon as the field loses focus. Gaining focus does nothing.
 */
package com.zenbevio.secure.widget;

import android.view.View;

class FocusChangeValidator implements View.OnFocusChangeListener {
    final LLNumberPicker picker;

    FocusChangeValidator(LLNumberPicker llNumberPicker) {
        this.picker = llNumberPicker;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            this.picker.validateInput(v);
        }
    }
}
