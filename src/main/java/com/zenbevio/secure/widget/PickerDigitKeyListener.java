/*
 * Key listener for the picker's text field. It accepts only the picker's digit characters and
 * reports input type 2 (the number class). It also rejects any edit whose resulting text
 * getSelectedPos maps above mEnd.
 */
package com.zenbevio.secure.widget;

import android.text.Spanned;
import android.text.method.NumberKeyListener;

class PickerDigitKeyListener extends NumberKeyListener {
    final LLNumberPicker picker;

    PickerDigitKeyListener(LLNumberPicker llNumberPicker) {
        this.picker = llNumberPicker;
    }

    public char[] getAcceptedChars() {
        return LLNumberPicker.DIGIT_CHARACTERS;
    }

    @Override // android.text.method.NumberKeyListener
    public int getInputType() {
        return 2;
    }

    @Override // android.text.method.NumberKeyListener
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        // NumberKeyListener returns null when every character was accepted, so the original range
        // is used as the accepted text.
        if (filtered == null) {
            filtered = source.subSequence(start, end);
        }
        String result = String.valueOf(new StringBuilder(String.valueOf(String.valueOf(dest.subSequence(0, dstart)))).append((Object) filtered).append((Object) dest.subSequence(dend, dest.length())).toString());
        // An empty field, with everything deleted, is allowed without the bound check.
        if ("".equals(result)) {
            return result;
        }
        // Returning "" drops the new characters, which keeps the position at or below mEnd.
        return this.picker.getSelectedPos(result) > this.picker.mEnd ? "" : filtered;
    }
}
