/*
 * Long-press handler for the step buttons. It clears the text field's focus, sets the matching
 * direction flag and posts the picker's mRunnable, which can then read that flag.
 */
package com.zenbevio.secure.widget;

import android.view.View;

import com.zenbevio.secure.R;

class StepButtonLongClickListener implements View.OnLongClickListener {
    final LLNumberPicker picker;

    StepButtonLongClickListener(LLNumberPicker llNumberPicker) {
        this.picker = llNumberPicker;
    }

    public boolean onLongClick(View v) {
        this.picker.mText.clearFocus();
        if (R.id.ll_stand_increment == v.getId()) {
            this.picker.mIncrement = true;
            this.picker.mHandler.post(this.picker.mRunnable);
        } else if (R.id.ll_stand_decrement == v.getId()) {
            this.picker.mDecrement = true;
            this.picker.mHandler.post(this.picker.mRunnable);
        }
        // Returning true consumes the long press, so no ordinary click is also delivered for it.
        return true;
    }
}
