/*
 * Repeating step for a long-pressed picker button. While mIncrement or mDecrement is set, it moves
 * mCurrent by one and reposts itself on the picker's handler after mSpeed milliseconds. Once both
 * flags are false it stops rescheduling.
 */
package com.zenbevio.secure.widget;

class RepeatUpdateRunnable implements Runnable {
    final LLNumberPicker picker;

    RepeatUpdateRunnable(LLNumberPicker llNumberPicker) {
        this.picker = llNumberPicker;
    }

    public void run() {
        if (this.picker.mIncrement) {
            this.picker.changeCurrent(this.picker.mCurrent + 1);
            this.picker.mHandler.postDelayed(this, this.picker.mSpeed);
        } else if (this.picker.mDecrement) {
            this.picker.changeCurrent(this.picker.mCurrent - 1);
            this.picker.mHandler.postDelayed(this, this.picker.mSpeed);
        }
    }
}
