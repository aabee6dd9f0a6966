/*
 * Single-tap handler for the picker's step buttons. It validates the field's current text, gives
 * the field focus, then moves mCurrent up or down by one according to the clicked button's id.
 */
package com.zenbevio.secure.widget;

import android.view.View;

import com.zenbevio.secure.R;

class StepButtonClickListener implements View.OnClickListener {
    final LLNumberPicker picker;

    StepButtonClickListener(LLNumberPicker picker) {
        this.picker = picker;
    }

    public void onClick(View v) {
        this.picker.validateInput(this.picker.mText);
        if (!this.picker.mText.hasFocus()) {
            this.picker.mText.requestFocus();
        }
        if (R.id.ll_stand_increment == v.getId()) {
            this.picker.changeCurrent(this.picker.mCurrent + 1);
        } else if (R.id.ll_stand_decrement == v.getId()) {
            this.picker.changeCurrent(this.picker.mCurrent - 1);
        }
    }
}
