/*
 * Input filter for a number picker's text field. With no displayed-value labels it defers to the
 * picker's numeric filter. Otherwise it accepts an edit only when the text it would produce is a
 * case-insensitive prefix of some label.
 */
package com.zenbevio.secure.widget;

import android.text.InputFilter;
import android.text.Spanned;

class DisplayedValuesFilter implements InputFilter {
    final LLNumberPicker picker;

    DisplayedValuesFilter(LLNumberPicker llNumberPicker) {
        this.picker = llNumberPicker;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (this.picker.mDisplayedValues == null) {
            return this.picker.mNumberInputFilter.filter(source, start, end, dest, dstart, dend);
        }
        String result = String.valueOf(source.subSequence(start, end));
        // Builds the text as it would read after the edit: the kept part before dstart, the new
        // characters, then the kept part after dend. For example, dest "Ma" with "r" inserted at 2
        // gives "Mar".
        String combined = String.valueOf(new StringBuilder(String.valueOf(String.valueOf(dest.subSequence(0, dstart)))).append((Object) result).append((Object) dest.subSequence(dend, dest.length())).toString());
        String str = "";
        String defStr = combined.toLowerCase();
        String[] mDisplayedValues = this.picker.mDisplayedValues;
        int length = mDisplayedValues.length;
        // Accept the input only if it is a prefix of one of the displayed values
        for (int i = 0; i < length; i++) {
            if (mDisplayedValues[i].toLowerCase().startsWith(defStr)) {
                return result;
            }
        }
        // Returning the empty string rejects the edit, because InputFilter replaces the incoming
        // range with the returned text.
        return str;
    }
}
